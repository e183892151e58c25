/*
 * Ties the /rooms/:room/cover path to the request and response models for changing a room's cover.
 */
package com.home.protocol;

import as.HttpResponse;

/**
 * 更换房间封面
 */
public class RoomsRoomCoverPostApi extends HttpResponse
{
	public String	path = "/rooms/:room/cover";
	public RoomsRoomCoverPostRequest	request	= new RoomsRoomCoverPostRequest();
	public RoomsRoomCoverPostResponse	response	= new RoomsRoomCoverPostResponse();

}
