/*
 * Pairs the user-creation path with its request and response models.
 */
package com.home.protocol;

import http.HttpResponse;

public class UsersPostApi extends HttpResponse {
	public String path = "/users"; // url路径
	public UsersPostRequest request = new UsersPostRequest(); // HTTP请求参数
	public UsersPostResponse response = new UsersPostResponse(); // HTTP返回值
}
