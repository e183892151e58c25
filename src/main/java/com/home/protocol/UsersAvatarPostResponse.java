/*
 * Parses the avatar reply: flag, code and message are read directly and the "data" object is
 * handed to a new PHOTO; toJson reverses this, nesting data only when non-null.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsersAvatarPostResponse extends DataBaseModel {
	public boolean success;
	public int code;
	public String message;
	public PHOTO data;

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		if (null != json) {
			JSONArray jsonArray;
			jsonArray = new JSONArray();
			this.success = json.optBoolean("success");
			this.code = json.optInt("code");
			this.message = json.optString("message");
			// The PHOTO replaces data on every non-null input, even when "data" is missing and its
			// fromJson gets null.
			PHOTO photo = new PHOTO();
			JSONObject dataJson = json.optJSONObject("data");
			photo.fromJson(dataJson);
			this.data = photo;
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("success", this.success);
		json.put("code", this.code);
		json.put("message", this.message);
		PHOTO data = this.data;
		if (null != data)
			json.put("data", data.toJson());
		return json;
	}

}
