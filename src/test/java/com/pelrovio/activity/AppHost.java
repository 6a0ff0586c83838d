/*
 * Launches each launcher activity of the app under Robolectric, after making the device report a
 * Wi-Fi connection. When -Dscreen is given, only activities whose class name contains that value
 * are launched. Each screen gets three seconds of real time while the main looper keeps running;
 * then the visible text, the WebView addresses and the latest toast are printed.
 */
package com.pelrovio.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host: starts each launcher screen (or the one -Dscreen names), lets its
 * requests finish and prints what the screen shows. Run with -Dtest=AppHost.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

	@Test
	public void start() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		Host.connectWifi();
		// With -Dscreen=Vote, only launcher activities whose class name contains Vote are started.
		String only = System.getProperty("screen", "");
		for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher, 0)) {
			String name = info.activityInfo.name;
			if (!name.contains(only)) {
				continue;
			}
			Activity activity = Robolectric.buildActivity(
					Class.forName(name).asSubclass(Activity.class)).setup().get();
			// The looper is idled every 20 ms during these seconds, so results that worker threads
			// post back reach the screen before it is printed.
			Host.idleFor(3000);
			System.out.println("== " + name);
			print(activity.getWindow().getDecorView());
			// Toasts are not in the view tree, so the latest one is printed separately; if this
			// screen showed none, it is still the one from an earlier screen.
			if (ShadowToast.getLatestToast() != null) {
				System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
			}
		}
	}

	/**
	 * Walks visible views depth first: a WebView prints its last loaded URL, a TextView with text
	 * prints that text, and a ViewGroup recurses. A hidden view hides its whole subtree.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof WebView) {
			System.out.println("[page] " + shadowOf((WebView) view).getLastLoadedUrl());
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
