package com.pelrovio.util.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Blocking HTTP requests, made on worker threads.
 */
public class Http_util {
	private static final int TIMEOUT = 15000;
	private static Http_util instance;

	public static synchronized Http_util getInstance() {
		if (instance == null) {
			instance = new Http_util();
		}
		return instance;
	}

	/**
	 * The active network's type name (WIFI, MOBILE...), or null when there is no connection.
	 */
	public String getInternet_ConnectionName(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info == null || !info.isConnected() ? null : info.getTypeName();
	}

	public String execute(String url, Map<String, String> params) {
		return execute(url, params, 0);
	}

	/**
	 * Posts params as a form (a GET when params is null) and returns the body, or null when the
	 * request fails after the given number of retries.
	 */
	public String execute(String url, Map<String, String> params, int retries) {
		for (int i = 0; i <= retries; i++) {
			try {
				return request(url, params);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * A connection to url with the timeouts every request here uses.
	 */
	static HttpURLConnection open(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		return connection;
	}

	private String request(String url, Map<String, String> params) throws Exception {
		HttpURLConnection connection = open(url);
		try {
			if (params != null) {
				StringBuilder form = new StringBuilder();
				for (Map.Entry<String, String> entry : params.entrySet()) {
					if (form.length() > 0) {
						form.append('&');
					}
					form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
				}
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(form.toString().getBytes("UTF-8"));
				out.close();
			}
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + connection.getResponseCode() + " for " + url);
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
