/*
 * Groups the single-media path keyed by type and media with its request and response models, built
 * in the constructor.
 */
package com.home.protocol;

import network.HttpResponse;

public class MediasTypeMediaGetApi extends HttpResponse {


	public String path  = "/medias/:type/:media" ;
	
	public MediasTypeMediaGetRequest request;
	public MediasTypeMediaGetResponse response;
	 public MediasTypeMediaGetApi() {
		
		this.request =new MediasTypeMediaGetRequest();
		this.response =new MediasTypeMediaGetResponse();  
	}
	 
}
