/*
 * Holds the gender and nickname sent in a profile update, both kept as strings and mapped to keys
 * of the same name.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsersProfilePutRequest extends DataBaseModel {
	public String gender; // 性别
	public String nickname; // 昵称

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		if (null != json) {
			JSONArray jsonArray;
			jsonArray = new JSONArray();
			this.gender = json.optString("gender");
			this.nickname = json.optString("nickname");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		// A field left null is omitted, so only set values are sent.
		json.put("gender", this.gender);
		json.put("nickname", this.nickname);
		return json;
	}

}
