/*
 * Pairs the verification-code path with a request holding a mobile number and a response model.
 */
package com.home.protocol;

import http.HttpResponse;

public class VerificationCodesPostApi extends HttpResponse {
	public String path = "/verification-codes"; // url路径
	public VerificationCodesPostRequest request = new VerificationCodesPostRequest(); // HTTP请求参数
	public VerificationCodesPostResponse response = new VerificationCodesPostResponse(); // HTTP返回值
}
