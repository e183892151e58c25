/*
 * Uses the same ":id" path as UsersIdGetApi but pairs it with the password-change models.
 */
package com.home.protocol;

import http.HttpResponse;

public class UsersIdPutApi extends HttpResponse {
	public String path = "/users/:id"; // url路径
	public UsersIdPutRequest request = new UsersIdPutRequest(); // HTTP请求参数
	public UsersIdPutResponse response = new UsersIdPutResponse(); // HTTP返回值
}
