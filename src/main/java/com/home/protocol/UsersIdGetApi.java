/*
 * Pairs the user lookup path, whose ":id" segment shares its name with the request's id field,
 * with its models.
 */
package com.home.protocol;

import http.HttpResponse;

public class UsersIdGetApi extends HttpResponse {
	public String path = "/users/:id"; // url路径
	public UsersIdGetRequest request = new UsersIdGetRequest(); // HTTP请求参数
	public UsersIdGetResponse response = new UsersIdGetResponse(); // HTTP返回值
}
