/*
 * Shows the green-footprint screen, opens a bundled HTML page for each of four modules and reports
 * each visit to the server with a numeric flag. onCreate reports the screen opening with flag 1
 * and wires the home and share buttons. clicklistener takes a clicked module view, starts detial
 * with a url extra for the matching asset page, then reports flag 2 to 5 through publish. publish
 * posts the flag through the shared AQuery instance and only logs the reply, so nothing on screen
 * depends on the report.
 */
package com.pelrovio.activity.greentrace;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.pelrovio.activity.R;
import com.pelrovio.util.globe.Globle;
import com.pelrovio.util.http.Http_Url;
import com.pelrovio.util.view.ProgressBar_util;
import com.pelrovio.util.weibo.ShareTool;
import com.tencent.mm.sdk.platformtools.Log;

import java.util.HashMap;

public class MainActivity extends Activity{

	Button returnback;
	Button share;
	AQuery mAQuery;
	final int ONE = 1;
	final int TWO = 2;
	final int THREE = 3;
	final int FOUR = 4;
	final int FIVE = 5;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.greentrace);
		// Created before the first publish call, which needs it; publish would throw on a null
		// mAQuery.
		mAQuery = new AQuery(this);
		// Flag 1 marks opening this screen; AQuery's ajax returns at once, so widget setup goes
		// ahead without waiting for the reply.
		publish(ONE);
		
		init_widget();

	}
	private void init_widget() {
		returnback = (Button) findViewById(R.id.public_home);
		returnback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		share = (Button) findViewById(R.id.public_share);
		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareTool.getInstant().share(MainActivity.this, 2);
				

			}
		});
	}
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			ProgressBar_util.stopProgressDialog();
			// 提示错误信息
			Toast.makeText(getApplicationContext(),
					Globle.FAIL_MESSAGE.get(1000),
					Toast.LENGTH_LONG).show();
		};
	};
	/**
	 * Opens the detail page of the clicked module and reports the visit.
	 * @param view
	 */
	public void clicklistener(View view) {
		// One intent is shared by all cases; an id not listed falls to default, which starts
		// nothing and reports nothing.
		Intent intent = new Intent();
		intent.setClass(this, detial.class);
		
		// The flag follows the page file, not the module: module_2 opens page3 with FOUR (4), and
		// module_3 opens page2 with THREE (3).
		switch (view.getId()) {
		case R.id.module_1:
			intent.putExtra("url", "file:///android_asset/page1.html");
			startActivity(intent);
			// The report is sent after startActivity, so a failed or slow request never delays
			// opening the page.
			publish(TWO);
			break;

		case R.id.module_2:
			intent.putExtra("url", "file:///android_asset/page3.html");
			startActivity(intent);
			publish(FOUR);
			break;
		case R.id.module_3:
			intent.putExtra("url", "file:///android_asset/page2.html");
			startActivity(intent);
			publish(THREE);
			break;
		case R.id.module_4:
			intent.putExtra("url", "file:///android_asset/page4.html");
			startActivity(intent);
			publish(FIVE);
			break;

		default:
			break;
		}

	}
	/**
	 * Sends the single field flag=index to Http_Url.green_footprint; the callback only prints and
	 * logs the response text, so a failed report is silent to the user.
	 */
	public void publish(int index){
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("flag", index);
		mAQuery.ajax(Http_Url.green_footprint, params, String.class, new AjaxCallback<String>(){
			@Override
			public void callback(String url, String object, AjaxStatus status) {
				System.out.println("object:" + object);
				Log.d("object", object);
			}
		});
		
	}
	
}
