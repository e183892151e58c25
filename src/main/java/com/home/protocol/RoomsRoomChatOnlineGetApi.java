/*
 * Bundles the /rooms/:room/chat/online path with fresh request and response models for listing a
 * room's online users.
 */
package com.home.protocol;

import as.HttpResponse;

/**
 * 房间内在线用户
 */
public class RoomsRoomChatOnlineGetApi extends HttpResponse
{
	public String	path = "/rooms/:room/chat/online";
	public RoomsRoomChatOnlineGetRequest	request	= new RoomsRoomChatOnlineGetRequest();
	public RoomsRoomChatOnlineGetResponse	response	= new RoomsRoomChatOnlineGetResponse();
}
