/*
 * Binds the /rooms/:room/share path to the request and response models for forwarding a room.
 */
package com.home.protocol;

import as.HttpResponse;

/**
 * 转发房间
 */
public class RoomsRoomSharePostApi extends HttpResponse
{
	public String	path = "/rooms/:room/share";
	public RoomsRoomSharePostRequest	request	= new RoomsRoomSharePostRequest();
	public RoomsRoomSharePostResponse	response	= new RoomsRoomSharePostResponse();

}
