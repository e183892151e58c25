/*
 * Pairs the search endpoint path with its request and response models.
 */
package com.home.protocol;

import http.HttpResponse;

public class SearchGetApi extends HttpResponse {
	/**
	 * The path is static, so one value is shared by every SearchGetApi and can be read without an
	 * instance.
	 */
	public static String path = "/search"; // url路径
	public SearchGetRequest request = new SearchGetRequest(); // HTTP请求参数
	public SearchGetResponse response = new SearchGetResponse(); // HTTP返回值
}
