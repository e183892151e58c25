/*
 * Holds the user id plus the new and current password for an update, mapping each to and from a
 * JSON key of the same name.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsersIdPutRequest extends DataBaseModel {
	public String id; // ID
	public String password; // 新密码
	public String old_password; // 原密码

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		if (null != json) {
			JSONArray jsonArray;
			jsonArray = new JSONArray();
			this.id = json.optString("id");
			this.password = json.optString("password");
			this.old_password = json.optString("old_password");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("id", this.id);
		// Both passwords are written as held, and a null one is left out of the body.
		json.put("password", this.password);
		json.put("old_password", this.old_password);
		return json;
	}

}
