/*
 * Groups the tag-list path for one media with its request and response models, both created in the
 * constructor.
 */
package com.home.protocol;

import network.HttpResponse;

public class MediasMediaTagsGetApi extends HttpResponse {


	public String path  = "/medias/:media/tags" ;
	
	public MediasMediaTagsGetRequest request;
	public MediasMediaTagsGetResponse response;
	 public MediasMediaTagsGetApi() {
		
		this.request =new MediasMediaTagsGetRequest();
		this.response =new MediasMediaTagsGetResponse();  
	}
	 
}
