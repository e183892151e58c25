/*
 * Holds the user id for a lookup and maps it to and from the "id" key.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsersIdGetRequest extends DataBaseModel {
	public String id; // ID

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		if (null != json) {
			JSONArray jsonArray;
			jsonArray = new JSONArray();
			// A missing id becomes the empty string; in toJson a null id drops the key.
			this.id = json.optString("id");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("id", this.id);
		return json;
	}

}
