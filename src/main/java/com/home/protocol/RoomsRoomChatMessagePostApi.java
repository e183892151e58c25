/*
 * Groups the chat-message post path for one room with request and response models built in the
 * constructor, plus an int position field.
 */
package com.home.protocol;

import network.HttpResponse;

public class RoomsRoomChatMessagePostApi extends HttpResponse {


	public int position;
	public String path  = "/rooms/:room/chat/message" ;
	
	public RoomsRoomChatMessagePostRequest request;
	public RoomsRoomChatMessagePostResponse response;
	 public RoomsRoomChatMessagePostApi() {
		
		this.request =new RoomsRoomChatMessagePostRequest();
		this.response =new RoomsRoomChatMessagePostResponse();  
	}
	 
}
