/*
 * Pairs the coins path with a request that carries no fields and a response whose data is a COINS.
 */
package com.home.protocol;

import http.HttpResponse;

public class UsersCoinsPostApi extends HttpResponse {
	public String path = "/users/coins"; // url路径
	public UsersCoinsPostRequest request = new UsersCoinsPostRequest(); // HTTP请求参数
	public UsersCoinsPostResponse response = new UsersCoinsPostResponse(); // HTTP返回值
}
