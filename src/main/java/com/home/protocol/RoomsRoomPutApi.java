/*
 * Pairs /rooms/:room with the models for updating a room's name and intro.
 */
package com.home.protocol;

import as.HttpResponse;

/**
 * 更新房间
 */
public class RoomsRoomPutApi extends HttpResponse
{
	public String	path = "/rooms/:room";
	public RoomsRoomPutRequest	request	= new RoomsRoomPutRequest();
	public RoomsRoomPutResponse	response	= new RoomsRoomPutResponse();

}
