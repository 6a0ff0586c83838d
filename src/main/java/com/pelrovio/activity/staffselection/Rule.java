/*
 * Shows the voting rules from a bundled HTML asset in a WebView. One button finishes the hosting
 * group and the other shares through ShareTool. The handler hides the ProgressBar_util dialog and
 * shows the text stored under key 1000 in Globle.FAIL_MESSAGE, whatever message it gets.
 */
package com.pelrovio.activity.staffselection;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.pelrovio.activity.R;
import com.pelrovio.util.globe.Globle;
import com.pelrovio.util.view.ProgressBar_util;
import com.pelrovio.util.weibo.ShareTool;

/**
 * 投票规则
 * 
 * @ClassName: Rule
 */
public class Rule extends Activity {
	private Button home_btn, share_btn;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rule);
		init();
	}

	public void init() {
		home_btn = (Button) findViewById(R.id.home_btn);
		share_btn = (Button) findViewById(R.id.Share_btn);
		webView = (WebView) findViewById(R.id.webview);
		webView.loadUrl("file:///android_asset/votingrule.html");
		home_btn.setOnClickListener(new onclicklistener());
		share_btn.setOnClickListener(new onclicklistener());
	}

	class onclicklistener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (v == home_btn) {
				// Finishes the parent group, not just this embedded page.
				getParent().finish();
			} else if (v == share_btn) {
				// 分享
				ShareTool.getInstant().share(Rule.this, 4);
			}
		}

	}

	private Handler handler = new Handler() {
		public void handleMessage(Message message) {
			ProgressBar_util.stopProgressDialog();
			Toast.makeText(getApplicationContext(), Globle.FAIL_MESSAGE.get(1000), Toast.LENGTH_LONG).show();
		};
	};
}
