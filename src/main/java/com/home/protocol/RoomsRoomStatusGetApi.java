/*
 * Binds the /rooms/:room/status path to the request and response models for reading a room's
 * status.
 */
package com.home.protocol;

import as.HttpResponse;

/**
 * 获取房间状态
 */
public class RoomsRoomStatusGetApi extends HttpResponse
{
	public String	path = "/rooms/:room/status";
	public RoomsRoomStatusGetRequest	request	= new RoomsRoomStatusGetRequest();
	public RoomsRoomStatusGetResponse	response	= new RoomsRoomStatusGetResponse();

}
