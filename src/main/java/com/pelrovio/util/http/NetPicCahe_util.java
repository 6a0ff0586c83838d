package com.pelrovio.util.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络图片缓存: pictures are downloaded once and then served from memory.
 */
public class NetPicCahe_util {
	private static NetPicCahe_util instance;
	private final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();

	public static synchronized NetPicCahe_util getInstance() {
		if (instance == null) {
			instance = new NetPicCahe_util();
		}
		return instance;
	}

	/**
	 * The cached bitmap of url, else downloads and caches it; null when it can't be had.
	 */
	public Bitmap getPicPriorityByCache(String url) {
		synchronized (cache) {
			if (cache.containsKey(url)) {
				return cache.get(url);
			}
		}
		Bitmap bitmap = null;
		try {
			HttpURLConnection connection = Http_util.open(url);
			InputStream in = connection.getInputStream();
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
			connection.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (bitmap != null) {
			synchronized (cache) {
				cache.put(url, bitmap);
			}
		}
		return bitmap;
	}
}
