/*
 * Pairs the /rooms/:room path with the request and response models for fetching one room.
 */
package com.home.protocol;

import as.HttpResponse;

/**
 * 获取房间信息
 */
public class RoomsRoomGetApi extends HttpResponse
{
	public String	path = "/rooms/:room";
	public RoomsRoomGetRequest	request	= new RoomsRoomGetRequest();
	public RoomsRoomGetResponse	response	= new RoomsRoomGetResponse();

}
