/*
 * Groups the password-reset path with a request carrying an email and a response with status
 * fields, both made in the constructor.
 */
package com.home.protocol;

import network.HttpResponse;

public class ResetPasswordPostApi extends HttpResponse {


	public String path  = "/reset-password" ;
	
	public ResetPasswordPostRequest request;
	public ResetPasswordPostResponse response;
	 public ResetPasswordPostApi() {
		
		this.request =new ResetPasswordPostRequest();
		this.response =new ResetPasswordPostResponse();  
	}
	 
}
