/*
 * Parses the coins reply: top-level flag, code and message are read as plain values, and the
 * "data" object goes to a new COINS, which toJson writes back when set.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsersCoinsPostResponse extends DataBaseModel {
	public boolean success;
	public int code;
	public String message;
	public COINS data;

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		if (null != json) {
			JSONArray jsonArray;
			jsonArray = new JSONArray();
			this.success = json.optBoolean("success");
			this.code = json.optInt("code");
			this.message = json.optString("message");
			// COINS is built and assigned even when "data" is absent; its fromJson then receives
			// null.
			COINS coins = new COINS();
			JSONObject dataJson = json.optJSONObject("data");
			coins.fromJson(dataJson);
			this.data = coins;
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("success", this.success);
		json.put("code", this.code);
		json.put("message", this.message);
		COINS data = this.data;
		if (null != data)
			json.put("data", data.toJson());
		return json;
	}

}
