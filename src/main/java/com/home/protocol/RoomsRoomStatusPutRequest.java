/*
 * Holds the room and status strings sent to the status endpoint, copying them to and from JSON
 * under the same key names.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomsRoomStatusPutRequest extends DataBaseModel {
	public String room; // 房间
	public String status; // 状态

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		if (null != json) {
			JSONArray jsonArray;
			jsonArray = new JSONArray();
			this.room = json.optString("room");
			this.status = json.optString("status");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		// In org.json a put with a null value drops the key, so unset fields are left out of the
		// body.
		json.put("room", this.room);
		json.put("status", this.status);
		return json;
	}

}
