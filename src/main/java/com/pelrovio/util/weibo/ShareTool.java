/*
 * Shares a canned text: share picks a string resource by type and starts the system chooser over a
 * plain-text ACTION_SEND intent.
 */
package com.pelrovio.util.weibo;

import android.content.Context;
import android.content.Intent;

import com.pelrovio.activity.R;

/**
 * 分享: hands a screen's share text to the phone's share sheet.
 */
public class ShareTool {
	private static ShareTool instance;

	public static synchronized ShareTool getInstant() {
		if (instance == null) {
			instance = new ShareTool();
		}
		return instance;
	}

	/**
	 * @param type 0 节能减排知识竞赛, 2 绿色足迹, 4 投票规则
	 */
	public void share(Context context, int type) {
		int text;
		switch (type) {
		case 0:
			text = R.string.share_quiz;
			break;
		case 2:
			text = R.string.share_green;
			break;
		// Any type other than 0 or 2, such as 4 or 1, lands here and shares the vote text.
		default:
			text = R.string.share_vote;
			break;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, context.getString(text));
		context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_title)));
	}
}
