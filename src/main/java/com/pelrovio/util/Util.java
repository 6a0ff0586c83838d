/*
 * dip2px rounds to the nearest pixel: density 1.5 and 10 dip give 15.5, truncated to 15.
 */
package com.pelrovio.util;

import android.content.Context;

public class Util {

	public static class UIUtil {
		public static int dip2px(Context context, float dipValue) {
			return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
		}
	}
}
