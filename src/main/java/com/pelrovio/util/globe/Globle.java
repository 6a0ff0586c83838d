package com.pelrovio.util.globe;

import java.util.HashMap;
import java.util.Map;

/**
 * 全局常量
 */
public class Globle {
	/**
	 * Messages shown on failure: 101 no connection, 201 no answer from the server, 1000 the last
	 * failure (screens put the server's message there before showing it).
	 */
	public static final Map<Integer, String> FAIL_MESSAGE = new HashMap<Integer, String>();
	static {
		FAIL_MESSAGE.put(101, "网络连接失败，");
		FAIL_MESSAGE.put(201, "服务器没有响应，");
		FAIL_MESSAGE.put(1000, "操作失败，请稍后重试");
	}

	/**
	 * 评选类别; a classification's id is its 1-based position.
	 */
	public static final String[] Classification_str = { "节能标兵", "环保先锋", "绿色创新" };
}
