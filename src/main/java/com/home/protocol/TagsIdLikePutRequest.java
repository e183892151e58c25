/*
 * Holds the tag id for the like call and maps it to and from the "id" key.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagsIdLikePutRequest extends DataBaseModel {
	public String id; // ID

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		if (null != json) {
			JSONArray jsonArray;
			jsonArray = new JSONArray();
			// A missing id reads as the empty string, not null.
			this.id = json.optString("id");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("id", this.id);
		return json;
	}

}
