/*
 * Converts a verification-code reply between a JSONObject and four public fields (success, code,
 * message, data), in both directions.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VerificationCodesPostResponse extends DataBaseModel {
	public boolean success;
	public int code;
	public String message;
	public String data;

	public VerificationCodesPostResponse() {
	}

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		// A null object returns at once and leaves every field at its previous value. Missing keys
		// take the opt defaults instead of throwing.
		if (json == null)
			return;
		JSONArray jsonArray = new JSONArray();
		success = json.optBoolean("success");
		code = json.optInt("code");
		message = json.optString("message");
		data = json.optString("data");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		json.put("success", success);
		json.put("code", code);
		json.put("message", message);
		json.put("data", data);
		return json;
	}
}
