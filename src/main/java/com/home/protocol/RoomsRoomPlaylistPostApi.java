/*
 * Binds the shared /rooms/:room/playlist path to the models for adding media to a room's playlist.
 */
package com.home.protocol;

import as.HttpResponse;

/**
 * 添加房间播放列表
 */
public class RoomsRoomPlaylistPostApi extends HttpResponse
{
	public String	path = "/rooms/:room/playlist";
	public RoomsRoomPlaylistPostRequest	request	= new RoomsRoomPlaylistPostRequest();
	public RoomsRoomPlaylistPostResponse	response	= new RoomsRoomPlaylistPostResponse();

}
