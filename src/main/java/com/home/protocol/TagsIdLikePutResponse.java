/*
 * Parses the like reply: the flag, code and message come straight from the top level, and the
 * "data" object is given to a new TAG, which toJson nests back when set.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagsIdLikePutResponse extends DataBaseModel {
	public boolean success;
	public int code;
	public String message;
	public TAG data;

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		if (null != json) {
			JSONArray jsonArray;
			jsonArray = new JSONArray();
			this.success = json.optBoolean("success");
			this.code = json.optInt("code");
			this.message = json.optString("message");
			// The TAG is assigned even if "data" is absent, and its fromJson then gets null.
			TAG tag = new TAG();
			JSONObject dataJson = json.optJSONObject("data");
			tag.fromJson(dataJson);
			this.data = tag;
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("success", this.success);
		json.put("code", this.code);
		json.put("message", this.message);
		TAG data = this.data;
		if (null != data)
			json.put("data", data.toJson());
		return json;
	}

}
