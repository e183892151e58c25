/*
 * Pairs the tag-like path, whose ":id" segment shares its name with the request's id field, with
 * its request and response.
 */
package com.home.protocol;

import http.HttpResponse;

public class TagsIdLikePutApi extends HttpResponse {
	public String path = "/tags/:id/like"; // url路径
	public TagsIdLikePutRequest request = new TagsIdLikePutRequest(); // HTTP请求参数
	public TagsIdLikePutResponse response = new TagsIdLikePutResponse(); // HTTP返回值
}
