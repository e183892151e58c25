/*
 * Pairs the avatar upload path with a request holding the avatar string and a response holding a
 * PHOTO.
 */
package com.home.protocol;

import http.HttpResponse;

public class UsersAvatarPostApi extends HttpResponse {
	public String path = "/users/avatar"; // url路径
	public UsersAvatarPostRequest request = new UsersAvatarPostRequest(); // HTTP请求参数
	public UsersAvatarPostResponse response = new UsersAvatarPostResponse(); // HTTP返回值
}
