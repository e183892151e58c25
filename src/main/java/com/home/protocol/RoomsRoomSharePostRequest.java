/*
 * Carries the fields for forwarding a room, namely the room id, screenshot, title and chat_id, and
 * maps them to and from JSON under the same keys.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转发房间
 */
public class RoomsRoomSharePostRequest extends DataBaseModel
{
	public String	room;
	public String	screenshot;
	public String	title;
	public String	chat_id;

	@Override
	public void fromJson(JSONObject response) throws JSONException 
	{
		if(response == null) return;

		JSONArray joUserIds = new JSONArray();

		// Each missing key parses as an empty string rather than null, so a later toJson writes
		// every key back.
		this.room = response.optString("room");
		this.screenshot = response.optString("screenshot");
		this.title = response.optString("title");
		this.chat_id = response.optString("chat_id");
	}

	public JSONObject toJson() throws JSONException
	{
		JSONObject response = new JSONObject();
		JSONArray joUserIds = new JSONArray();

		response.put("room", this.room);
		response.put("screenshot", this.screenshot);
		response.put("title", this.title);
		response.put("chat_id", this.chat_id);

		return response;
	}

}
