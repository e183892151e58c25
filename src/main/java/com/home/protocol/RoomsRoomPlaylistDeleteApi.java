/*
 * Binds the /rooms/:room/playlist path, which the playlist Get and Post classes also use, to the
 * models for deleting playlist entries.
 */
package com.home.protocol;

import as.HttpResponse;

/**
 * 房间播放列表删除
 */
public class RoomsRoomPlaylistDeleteApi extends HttpResponse
{
	public String	path = "/rooms/:room/playlist";
	public RoomsRoomPlaylistDeleteRequest	request	= new RoomsRoomPlaylistDeleteRequest();
	public RoomsRoomPlaylistDeleteResponse	response	= new RoomsRoomPlaylistDeleteResponse();
}
