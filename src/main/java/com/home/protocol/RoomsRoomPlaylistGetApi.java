/*
 * Binds the shared /rooms/:room/playlist path to the models for reading a room's playlist.
 */
package com.home.protocol;

import as.HttpResponse;

/**
 * 获取房间播放列表
 */
public class RoomsRoomPlaylistGetApi extends HttpResponse
{
	public String	path = "/rooms/:room/playlist";
	public RoomsRoomPlaylistGetRequest	request	= new RoomsRoomPlaylistGetRequest();
	public RoomsRoomPlaylistGetResponse	response	= new RoomsRoomPlaylistGetResponse();

}
