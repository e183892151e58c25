/*
 * Converts a room-status reply between JSON and fields: fromJson fills the flag, code and message
 * and hands the "data" object to a new ROOM_STATUS, and toJson reverses this.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomsRoomStatusGetResponse extends DataBaseModel {
	public boolean success;
	public int code;
	public String message;
	public ROOM_STATUS data;

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		// A null json leaves every field as it was.
		if (null != json) {
			JSONArray jsonArray;
			jsonArray = new JSONArray();
			// Absent keys fall back to false, 0 and the empty string rather than failing.
			this.success = json.optBoolean("success");
			this.code = json.optInt("code");
			this.message = json.optString("message");
			ROOM_STATUS roomStatus = new ROOM_STATUS();
			JSONObject dataJson = json.optJSONObject("data");
			roomStatus.fromJson(dataJson);
			this.data = roomStatus;
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("success", this.success);
		json.put("code", this.code);
		json.put("message", this.message);
		ROOM_STATUS data = this.data;
		// data is left out of the output only while it is null, as before any fromJson call.
		if (null != data)
			json.put("data", data.toJson());
		return json;
	}

}
