/*
 * Pairs the profile update path with a request of gender and nickname and a response carrying a
 * USER.
 */
package com.home.protocol;

import http.HttpResponse;

public class UsersProfilePutApi extends HttpResponse {
	public String path = "/users/profile"; // url路径
	public UsersProfilePutRequest request = new UsersProfilePutRequest(); // HTTP请求参数
	public UsersProfilePutResponse response = new UsersProfilePutResponse(); // HTTP返回值
}
