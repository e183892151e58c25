/*
 * Holds the avatar value posted to the avatar endpoint and maps it to and from the "avatar" key.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsersAvatarPostRequest extends DataBaseModel {
	public String avatar; // 头像

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		if (null != json) {
			JSONArray jsonArray;
			jsonArray = new JSONArray();
			this.avatar = json.optString("avatar");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		// A null avatar leaves the key out, yielding an empty object.
		json.put("avatar", this.avatar);
		return json;
	}

}
