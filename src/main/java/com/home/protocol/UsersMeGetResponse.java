/*
 * Parses the current-user reply: flag, code and message come from the top level, and the "data"
 * object fills a new USER, which toJson writes back only when set.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsersMeGetResponse extends DataBaseModel {
	public boolean success;
	public int code;
	public String message;
	public USER data;

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		if (null != json) {
			JSONArray jsonArray;
			jsonArray = new JSONArray();
			this.success = json.optBoolean("success");
			this.code = json.optInt("code");
			this.message = json.optString("message");
			// The USER is assigned even if "data" is missing, and its fromJson then receives null.
			USER user = new USER();
			JSONObject dataJson = json.optJSONObject("data");
			user.fromJson(dataJson);
			this.data = user;
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("success", this.success);
		json.put("code", this.code);
		json.put("message", this.message);
		USER data = this.data;
		if (null != data)
			json.put("data", data.toJson());
		return json;
	}

}
