/*
 * Groups the episodes path keyed by type and media, matching the request fields, with request and
 * response models created in the constructor.
 */
package com.home.protocol;

import network.HttpResponse;

public class MediasTypeMediaEpisodesGetApi extends HttpResponse {


	public String path  = "/medias/:type/:media/episodes" ;
	
	public MediasTypeMediaEpisodesGetRequest request;
	public MediasTypeMediaEpisodesGetResponse response;
	 public MediasTypeMediaEpisodesGetApi() {
		
		this.request =new MediasTypeMediaEpisodesGetRequest();
		this.response =new MediasTypeMediaEpisodesGetResponse();  
	}
	 
}
