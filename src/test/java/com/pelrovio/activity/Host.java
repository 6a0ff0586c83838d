/*
 * Sets up the simulated device for tests. connectWifi installs a connected Wi-Fi NetworkInfo as
 * the active network. until and idleFor keep draining the main looper while real time passes.
 * dropRequests makes AQuery's shared HTTP client fail the requests whose URI ends in a chosen
 * path.
 */
package com.pelrovio.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.androidquery.callback.AbstractAjaxCallback;

import java.util.concurrent.Callable;

import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.DefaultHttpRoutePlanner;
import org.apache.http.protocol.HttpContext;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part: a phone on Wi-Fi, and a main looper that runs while the app's worker threads
 * and the stand-in answer.
 */
public class Host {

	/**
	 * Robolectric's networks at SDK 35 have no type name; a phone's Wi-Fi has one.
	 */
	public static void connectWifi() {
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// Http_util.getInternet_ConnectionName returns this name, so it reads WIFI rather than the
		// bare shadow's value.
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		setNetwork(wifi);
	}

	public static void setNetwork(NetworkInfo info) {
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
	}

	public static void until(Callable<Boolean> condition) throws Exception {
		// At most 15 seconds of wall time; the condition is checked before any idle, so one that
		// is already true returns at once.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// The sleep lets worker threads run; idle then runs whatever they posted to the main
			// looper.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	public static void idleFor(long millis) throws Exception {
		// A wait past 15000 ms still throws at 15 seconds, because until's own limit comes first.
		final long end = System.currentTimeMillis() + millis;
		until(new Callable<Boolean>() {
			public Boolean call() {
				return System.currentTimeMillis() > end;
			}
		});
	}

	/**
	 * The connection drops under each AQuery request to a URL ending in path; null: none drops.
	 */
	public static void dropRequests(final String path) {
		// The route planner goes on the one client AQuery shares, so it stays in force for later
		// requests in the same process until another dropRequests call replaces it.
		DefaultHttpClient client = ReflectionHelpers.callStaticMethod(AbstractAjaxCallback.class, "getClient");
		final HttpRoutePlanner routes = new DefaultHttpRoutePlanner(client.getConnectionManager().getSchemeRegistry());
		client.setRoutePlanner(new HttpRoutePlanner() {
			public HttpRoute determineRoute(HttpHost target, HttpRequest request, HttpContext context)
					throws HttpException {
				// Matches on the end of the URI, so "vote" also matches "/downvote"; throwing
				// during route planning fails the request before any connection is made.
				if (path != null && request.getRequestLine().getUri().endsWith(path)) {
					throw new HttpException("connection lost");
				}
				return routes.determineRoute(target, request, context);
			}
		});
	}
}
