/*
 * Parses the status-update reply: the flag, code and message are read directly, and the "data"
 * object is handed to a new ROOM, which toJson writes back when present.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomsRoomStatusPutResponse extends DataBaseModel {
	public boolean success;
	public int code;
	public String message;
	public ROOM data;

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		if (null != json) {
			JSONArray jsonArray;
			jsonArray = new JSONArray();
			this.success = json.optBoolean("success");
			this.code = json.optInt("code");
			this.message = json.optString("message");
			// A new ROOM is built and assigned even when "data" is absent, in which case its
			// fromJson receives null.
			ROOM room = new ROOM();
			JSONObject dataJson = json.optJSONObject("data");
			room.fromJson(dataJson);
			this.data = room;
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("success", this.success);
		json.put("code", this.code);
		json.put("message", this.message);
		ROOM data = this.data;
		if (null != data)
			json.put("data", data.toJson());
		return json;
	}

}
