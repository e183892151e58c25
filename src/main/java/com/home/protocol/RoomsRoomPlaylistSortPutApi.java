/*
 * Binds the /rooms/:room/playlist/sort path to the models for reordering the media played in a
 * room.
 */
package com.home.protocol;

import as.HttpResponse;

/**
 * 调整房间内播放媒体播放顺序
 */
public class RoomsRoomPlaylistSortPutApi extends HttpResponse
{
	public String	path = "/rooms/:room/playlist/sort";
	public RoomsRoomPlaylistSortPutRequest	request	= new RoomsRoomPlaylistSortPutRequest();
	public RoomsRoomPlaylistSortPutResponse	response	= new RoomsRoomPlaylistSortPutResponse();

}
