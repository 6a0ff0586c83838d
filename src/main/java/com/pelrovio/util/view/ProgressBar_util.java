package com.pelrovio.util.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * 进度对话框, one at a time.
 */
public class ProgressBar_util {
	private static ProgressDialog progressDialog;

	public static void startProgressDialog(Context context) {
		startProgressDialog(context, "正在加载...");
	}

	public static void startProgressDialog(Context context, String message) {
		stopProgressDialog();
		// A tab inside an ActivityGroup has no window of its own: the dialog goes on its parent's.
		if (context instanceof Activity && ((Activity) context).getParent() != null) {
			context = ((Activity) context).getParent();
		}
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	public static void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
