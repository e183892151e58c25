/*
 * Parses a reply that carries only the success flag, code and message, with no data payload;
 * toJson writes all three back.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsersPostResponse extends DataBaseModel {
	public boolean success;
	public int code;
	public String message;

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		if (null != json) {
			JSONArray jsonArray;
			jsonArray = new JSONArray();
			// Missing keys give false, 0 and the empty string, so a blank reply reads as
			// unsuccessful.
			this.success = json.optBoolean("success");
			this.code = json.optInt("code");
			this.message = json.optString("message");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("success", this.success);
		json.put("code", this.code);
		json.put("message", this.message);
		return json;
	}

}
