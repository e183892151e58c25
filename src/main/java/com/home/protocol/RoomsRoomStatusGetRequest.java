/*
 * Holds the room id for a status query and maps it to and from a JSONObject under the key room.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取房间状态
 */
public class RoomsRoomStatusGetRequest extends DataBaseModel
{
	public String	room;

	@Override
	public void fromJson(JSONObject response) throws JSONException 
	{
		if(response == null) return;

		JSONArray joUserIds = new JSONArray();

		this.room = response.optString("room");
	}

	public JSONObject toJson() throws JSONException
	{
		JSONObject response = new JSONObject();
		JSONArray joUserIds = new JSONArray();

		// put drops a null room, which gives an empty object {}.
		response.put("room", this.room);

		return response;
	}

}
