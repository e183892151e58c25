/*
 * Parses and rebuilds the reply to a room lookup: success, code and message, the room itself as a
 * ROOM under data, and a CHAT object under ext. fromJson fills both nested objects from their keys
 * in that order, and toJson writes each one back only when it is non-null.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取房间信息
 */
public class RoomsRoomGetResponse extends DataBaseModel
{
	public boolean	success;
	public int	code;
	public String	message;
	public ROOM    	data;
	public CHAT	ext;

	@Override
	public void fromJson(JSONObject response) throws JSONException 
	{
		if(response == null) return;

		JSONArray joUserIds = new JSONArray();

		this.success = response.optBoolean("success");
		this.code = response.optInt("code");
		this.message = response.optString("message");

		ROOM room_data = new ROOM();
		JSONObject joRoom_data = response.optJSONObject("data");
		room_data.fromJson(joRoom_data);
		this.data = room_data;

		// ext gets a new CHAT on every parse, whether or not data was present.
		CHAT chat_ext = new CHAT();
		JSONObject joChat_ext = response.optJSONObject("ext");
		chat_ext.fromJson(joChat_ext);
		this.ext = chat_ext;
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
		if (this.ext != null)
			response.put("ext", this.ext.toJson());

		return response;
	}
}
