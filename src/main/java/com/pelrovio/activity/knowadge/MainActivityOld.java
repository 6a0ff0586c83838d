/*
 * Declares tab-paging state (page offset, page constants, current index, an animation, title and
 * tab views, header buttons and a static progress bar) on an ActivityGroup. It also declares a
 * handler that stops the progress dialog and shows a failure toast. The class overrides no
 * lifecycle method and sets no layout, so it shows nothing when started.
 */
package com.pelrovio.activity.knowadge;

import android.annotation.TargetApi;
import android.app.ActivityGroup;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrovio.util.globe.Globle;
import com.pelrovio.util.view.ProgressBar_util;

/*
 * 节能减排
 * 
 * */
@TargetApi(16)
public class MainActivityOld extends ActivityGroup {
	private LinearLayout linearlayout;

	private FrameLayout main_frameLayout;

	private TextView Title, public_TabText;

	private ImageView tab_slider, public_image, title_image;

	private View public_view;

	public static ProgressBar progressbar;

	private int offset = 0;// 偏移量
	private static final int ANSWER = 0;
	private static final int RANK = 1;
	private static final int RULE = 3;
	private int currentIndex = 0;// 当前页编号

	private Animation animation = null;
	Button returnback, share;

	/**
	 * Handles every message alike, whatever its what value: stops the shared progress dialog and
	 * shows the failure text stored in Globle.FAIL_MESSAGE under key 1000.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			ProgressBar_util.stopProgressDialog();
			// 提示错误信息
			Toast.makeText(getApplicationContext(), Globle.FAIL_MESSAGE.get(1000), Toast.LENGTH_LONG)
					.show();
		};
	};
}
