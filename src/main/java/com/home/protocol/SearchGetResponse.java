/*
 * Parses a paged search reply: besides the flag, code and message, the "data" object goes to a new
 * SEARCH_RESULT and the "paged" object to a new PAGED, and toJson writes each back when non-null.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchGetResponse extends DataBaseModel {
	public boolean success;
	public int code;
	public String message;
	public SEARCH_RESULT data;
	public PAGED paged;

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		if (null != json) {
			JSONArray jsonArray;
			jsonArray = new JSONArray();
			this.success = json.optBoolean("success");
			this.code = json.optInt("code");
			this.message = json.optString("message");
			// Both nested objects are created and assigned even when their keys are absent, so
			// after fromJson completes on non-null input neither field is null; their own fromJson
			// then receives null.
			SEARCH_RESULT search_result = new SEARCH_RESULT();
			JSONObject dataJson = json.optJSONObject("data");
			search_result.fromJson(dataJson);
			this.data = search_result;
			PAGED paged = new PAGED();
			JSONObject pagedJson = json.optJSONObject("paged");
			paged.fromJson(pagedJson);
			this.paged = paged;
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("success", this.success);
		json.put("code", this.code);
		json.put("message", this.message);
		SEARCH_RESULT data = this.data;
		if (null != data)
			json.put("data", data.toJson());
		PAGED paged = this.paged;
		if (null != paged)
			json.put("paged", paged.toJson());
		return json;
	}

}
