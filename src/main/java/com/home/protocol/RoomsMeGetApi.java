/*
 * Groups the rooms/me path with a request that has no fields and a response, both built in the
 * constructor.
 */
package com.home.protocol;

import network.HttpResponse;

public class RoomsMeGetApi extends HttpResponse {


	public String path  = "/rooms/me" ;
	
	public RoomsMeGetRequest request;
	public RoomsMeGetResponse response;
	 public RoomsMeGetApi() {
		
		this.request =new RoomsMeGetRequest();
		this.response =new RoomsMeGetResponse();  
	}
	 
}
