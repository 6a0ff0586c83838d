package com.pelrovio.util;

import android.view.View;

public class Basic_Util {
	private static final long LOSE_EFFICACY_MILLIS = 500;
	private static Basic_Util instance;

	public static synchronized Basic_Util getInstance() {
		if (instance == null) {
			instance = new Basic_Util();
		}
		return instance;
	}

	/**
	 * The tapped view takes no second tap for a moment, then works again.
	 */
	public void makeButtonLoseEfficacy(final View view) {
		view.setEnabled(false);
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				view.setEnabled(true);
			}
		}, LOSE_EFFICACY_MILLIS);
	}
}
