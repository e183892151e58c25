/*
 * Groups the tag-creation path, the same string as the tag listing, with a request and response
 * made in the constructor.
 */
package com.home.protocol;

import network.HttpResponse;

public class MediasMediaTagsPostApi extends HttpResponse {


	public String path  = "/medias/:media/tags" ;
	
	public MediasMediaTagsPostRequest request;
	public MediasMediaTagsPostResponse response;
	 public MediasMediaTagsPostApi() {
		
		this.request =new MediasMediaTagsPostRequest();
		this.response =new MediasMediaTagsPostResponse();  
	}
	 
}
