/*
 * Groups the counts endpoint path with its request and response models. The constructor creates
 * both, so neither is null right after construction.
 */
package com.home.protocol;

import network.HttpResponse;

public class MediasMediaSubmediaCountsGetApi extends HttpResponse {


	public String path  = "/medias/:media/:submedia/counts" ;
	
	public MediasMediaSubmediaCountsGetRequest request;
	public MediasMediaSubmediaCountsGetResponse response;
	 /**
	  * Builds the request and response together, so a new instance is ready to fill in and parse
	  * into.
	  */
	 public MediasMediaSubmediaCountsGetApi() {
		
		this.request =new MediasMediaSubmediaCountsGetRequest();
		this.response =new MediasMediaSubmediaCountsGetResponse();  
	}
	 
}
