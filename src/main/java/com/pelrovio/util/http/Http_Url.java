/*
 * Endpoint addresses, each built by appending a path to BASE_URL when the class loads, so changing
 * BASE_URL moves every endpoint at once.
 */
package com.pelrovio.util.http;

/**
 * 接口地址
 */
public class Http_Url {
	/** The server's base address (the stand-in in stubs/ listens here). */
	public static final String BASE_URL = "http://127.0.0.1:8087/";

	/**
	 * GreenFootprintTest posts a flag here and reads data.count back.
	 */
	public static final String green_footprint = BASE_URL + "green_footprint";
	public static final String GET_TOKEN = BASE_URL + "get_token";
	public static final String UNSWER = BASE_URL + "answer";
	public static final String winnersrank = BASE_URL + "winnersrank";
	public static final String GETUNIT = BASE_URL + "getunit";
	public static final String SEARTCH = BASE_URL + "search";
	public static final String VOTE = BASE_URL + "vote";
	public static final String RANK = BASE_URL + "rank";
}
