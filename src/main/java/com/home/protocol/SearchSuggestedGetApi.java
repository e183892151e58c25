/*
 * Pairs the suggested-search path with a request model holding the query and a response model
 * holding the suggestion list.
 */
package com.home.protocol;

import http.HttpResponse;

public class SearchSuggestedGetApi extends HttpResponse {
	public String path = "/search/suggested"; // url路径
	public SearchSuggestedGetRequest request = new SearchSuggestedGetRequest(); // HTTP请求参数
	public SearchSuggestedGetResponse response = new SearchSuggestedGetResponse(); // HTTP返回值
}
