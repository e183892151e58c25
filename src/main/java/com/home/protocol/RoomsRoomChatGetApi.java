/*
 * Groups the chat path for one room, whose placeholder matches the request's room field, with
 * request and response models built in the constructor.
 */
package com.home.protocol;

import network.HttpResponse;

public class RoomsRoomChatGetApi extends HttpResponse {


	public String path  = "/rooms/:room/chat" ;
	
	public RoomsRoomChatGetRequest request;
	public RoomsRoomChatGetResponse response;
	 public RoomsRoomChatGetApi() {
		
		this.request =new RoomsRoomChatGetRequest();
		this.response =new RoomsRoomChatGetResponse();  
	}
	 
}
