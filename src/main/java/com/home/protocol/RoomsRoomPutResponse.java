/*
 * Parses and rebuilds the reply to a room update: success, code and message, plus the room as a
 * ROOM under data. fromJson reads them from a JSONObject, and toJson writes them back, skipping
 * data when it is null.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新房间
 */
public class RoomsRoomPutResponse extends DataBaseModel
{
	public boolean	success;
	public int	code;
	public String	message;
	public ROOM	data;

	@Override
	public void fromJson(JSONObject response) throws JSONException 
	{
		if(response == null) return;

		JSONArray joUserIds = new JSONArray();

		// Missing keys fall back to false, 0 and an empty string, so an empty reply {} parses as
		// success=false and code=0.
		this.success = response.optBoolean("success");
		this.code = response.optInt("code");
		this.message = response.optString("message");

		ROOM room_data = new ROOM();
		JSONObject joRoom_data = response.optJSONObject("data");
		room_data.fromJson(joRoom_data);
		this.data = room_data;
	}

	public JSONObject toJson() throws JSONException
	{
		JSONObject response = new JSONObject();
		JSONArray joUserIds = new JSONArray();

		response.put("success", this.success);
		response.put("code", this.code);
		response.put("message", this.message);
		if (this.data != null)
			response.put("data", this.data.toJson());

		return response;
	}
}
