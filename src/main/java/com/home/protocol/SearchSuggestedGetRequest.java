/*
 * Holds the single query string for suggested search and maps it to and from the "q" key.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchSuggestedGetRequest extends DataBaseModel {
	public String q; // 搜索关键词

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		if (null != json) {
			JSONArray jsonArray;
			jsonArray = new JSONArray();
			this.q = json.optString("q");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		// A null q removes the key, giving an empty object.
		json.put("q", this.q);
		return json;
	}

}
