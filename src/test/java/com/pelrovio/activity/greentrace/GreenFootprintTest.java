/*
 * Drives the green footprint MainActivity against the server through the green_footprint endpoint.
 * It reads the visit counts before and after the screen and each module open, and checks that each
 * module opens detial with its own page asset. It also checks the share and home buttons.
 */
package com.pelrovio.activity.greentrace;

import android.content.Intent;
import android.webkit.WebView;

import com.pelrovio.activity.Host;
import com.pelrovio.activity.R;
import com.pelrovio.util.http.Http_Url;
import com.pelrovio.util.http.Http_util;

import java.util.Collections;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GreenFootprintTest {

	/** Counts one more visit under flag and answers the stand-in's new count. */
	private static int visit(int flag) throws Exception {
		// Reading the count posts a visit itself, so each call raises the count under that flag by
		// one.
		String body = Http_util.getInstance().execute(Http_Url.green_footprint,
				Collections.singletonMap("flag", "" + flag));
		return new JSONObject(body).getJSONObject("data").getInt("count");
	}

	private static void awaitReports(final int count) throws Exception {
		Host.until(new Callable<Boolean>() {
			public Boolean call() {
				// One "object" log entry is expected per visit report, so count is the total
				// number of reports since the test began.
				return ShadowLog.getLogsForTag("object").size() == count;
			}
		});
	}

	@Test
	public void modulesOpenTheirPagesAndEveryVisitIsCounted() throws Exception {
		int screenVisits = visit(1);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		awaitReports(1);
		// Plus 2 means one visit from the screen's report and one from this call: 7 read before
		// start gives 9.
		assertEquals(screenVisits + 2, visit(1));

		// Each row holds the module's view id, the page number in its asset name, and the flag its
		// visit is counted under.
		int[][] modules = { { R.id.module_1, 1, 2 }, { R.id.module_2, 3, 4 },
				{ R.id.module_3, 2, 3 }, { R.id.module_4, 4, 5 } };
		for (int i = 0; i < modules.length; i++) {
			int before = visit(modules[i][2]);
			activity.findViewById(modules[i][0]).performClick();
			// Reports accumulate: after module i the log holds the screen's report plus i + 1
			// module reports.
			awaitReports(2 + i);
			assertEquals(before + 2, visit(modules[i][2]));
			Intent opened = shadowOf(activity).getNextStartedActivity();
			// The intent Robolectric recorded is started directly, since it does not launch
			// activities on its own.
			detial page = Robolectric.buildActivity(detial.class, opened).setup().get();
			WebView webView = (WebView) page.findViewById(R.id.detial_webview);
			assertEquals("file:///android_asset/page" + modules[i][1] + ".html",
					shadowOf(webView).getLastLoadedUrl());
		}
	}

	@Test
	public void shareOffersTheGreenTextAndHomeCloses() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.public_share).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the ACTION_SEND intent under EXTRA_INTENT, so the text is checked on
		// that inner intent.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(activity.getString(R.string.share_green), send.getStringExtra(Intent.EXTRA_TEXT));

		activity.findViewById(R.id.public_home).performClick();
		assertTrue(activity.isFinishing());
	}
}
