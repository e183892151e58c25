/*
 * Carries the room id, a media value and a submedias string for adding to a playlist, mapped to
 * and from JSON under the same three keys.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加房间播放列表
 */
public class RoomsRoomPlaylistPostRequest extends DataBaseModel
{
	public String	room;
	public String	media;
	public String submedias;

	@Override
	public void fromJson(JSONObject response) throws JSONException 
	{
		if(response == null) return;

		JSONArray joUserIds = new JSONArray();

		this.room = response.optString("room");
		this.media = response.optString("media");
		// submedias is read and written as a single string, not as a JSON array.
		this.submedias = response.optString("submedias");
	}

	public JSONObject toJson() throws JSONException
	{
		JSONObject response = new JSONObject();
		JSONArray joUserIds = new JSONArray();

		response.put("room", this.room);
		response.put("media", this.media);
		response.put("submedias", this.submedias);

		return response;
	}

}
