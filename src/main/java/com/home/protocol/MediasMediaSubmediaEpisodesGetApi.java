/*
 * Groups the episode-list path, whose media and submedia placeholders match the request fields,
 * with request and response models built in the constructor.
 */
package com.home.protocol;

import network.HttpResponse;

public class MediasMediaSubmediaEpisodesGetApi extends HttpResponse {


	public String path  = "/medias/:media/:submedia/episodes" ;
	
	public MediasMediaSubmediaEpisodesGetRequest request;
	public MediasMediaSubmediaEpisodesGetResponse response;
	 public MediasMediaSubmediaEpisodesGetApi() {
		
		this.request =new MediasMediaSubmediaEpisodesGetRequest();
		this.response =new MediasMediaSubmediaEpisodesGetResponse();  
	}
	 
}
