/*
 * Pairs the current-user path with a request that has no parameters and a response carrying a
 * USER.
 */
package com.home.protocol;

import http.HttpResponse;

public class UsersMeGetApi extends HttpResponse {
	public String path = "/users/me"; // url路径
	public UsersMeGetRequest request = new UsersMeGetRequest(); // HTTP请求参数
	public UsersMeGetResponse response = new UsersMeGetResponse(); // HTTP返回值
}
