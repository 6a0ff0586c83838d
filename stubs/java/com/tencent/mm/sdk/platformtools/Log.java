package com.tencent.mm.sdk.platformtools;

/**
 * Stand-in for the WeChat SDK's log class, which no registry serves under this package: it
 * writes through android.util.Log, and a null message is logged as "null".
 */
public class Log {

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, String.valueOf(msg));
	}

	public static void v(String tag, String msg) {
		android.util.Log.v(tag, String.valueOf(msg));
	}
}
