/*
 * Groups the room-list path with its request and response models, created in the constructor.
 */
package com.home.protocol;

import network.HttpResponse;

public class RoomsGetApi extends HttpResponse {


	public String path  = "/rooms" ;
	
	public RoomsGetRequest request;
	public RoomsGetResponse response;
	 public RoomsGetApi() {
		
		this.request =new RoomsGetRequest();
		this.response =new RoomsGetResponse();  
	}
	 
}
