/*
 * Parses a suggestion reply whose "data" is an array: each element becomes a SUGGESTION appended
 * to a list created in the constructor, and toJson rebuilds the array from that list.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchSuggestedGetResponse extends DataBaseModel {
	public boolean success;
	public int code;
	public String message;
	public ArrayList<SUGGESTION> data;

	public SearchSuggestedGetResponse() {
		this.data = new ArrayList<SUGGESTION>();
	}

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		if (null != json) {
			JSONArray jsonArray;
			jsonArray = new JSONArray();
			this.success = json.optBoolean("success");
			this.code = json.optInt("code");
			this.message = json.optString("message");
			// When "data" is missing or not an array, nothing is added and earlier entries stay.
			jsonArray = json.optJSONArray("data");
			if (null != jsonArray) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject suggestion_data = jsonArray.getJSONObject(i);
					SUGGESTION suggestion = new SUGGESTION();
					suggestion.fromJson(suggestion_data);
					// Entries are appended, not replaced: parsing two replies of 3 items each
					// leaves 6 in the list. A non-object element makes getJSONObject throw, and
					// the items before it stay added.
					this.data.add(suggestion);
				}
			}
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("success", this.success);
		json.put("code", this.code);
		json.put("message", this.message);
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < this.data.size(); i++) {
			SUGGESTION suggestion = this.data.get(i);
			jsonArray.put(suggestion.toJson());
		}
		// data is always written, as an empty array when the list is empty.
		json.put("data", jsonArray);
		return json;
	}

}
