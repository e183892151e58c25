/*
 * Carries the room id for the online-users query and maps it to and from JSON under the single key
 * room.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房间内在线用户
 */
public class RoomsRoomChatOnlineGetRequest extends DataBaseModel
{
	public String	room;

	@Override
	public void fromJson(JSONObject response) throws JSONException 
	{
		if(response == null) return;

		JSONArray joUserIds = new JSONArray();

		// optString falls back to an empty string when the key is absent, so after a non-null
		// parse room is never null.
		this.room = response.optString("room");
	}

	public JSONObject toJson() throws JSONException
	{
		JSONObject response = new JSONObject();
		JSONArray joUserIds = new JSONArray();

		response.put("room", this.room);

		return response;
	}

}
