/*
 * Carries the room id plus the new name and intro for a room update, mapped to and from JSON under
 * the same key names.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新房间
 */
public class RoomsRoomPutRequest extends DataBaseModel
{
	public String	room;
	public String	name;
	public String	intro;

	@Override
	public void fromJson(JSONObject response) throws JSONException 
	{
		if(response == null) return;

		JSONArray joUserIds = new JSONArray();

		this.room = response.optString("room");
		this.name = response.optString("name");
		this.intro = response.optString("intro");
	}

	public JSONObject toJson() throws JSONException
	{
		JSONObject response = new JSONObject();
		JSONArray joUserIds = new JSONArray();

		// put drops any field left null from the output, so the body holds only the fields that
		// were set.
		response.put("room", this.room);
		response.put("name", this.name);
		response.put("intro", this.intro);

		return response;
	}

}
