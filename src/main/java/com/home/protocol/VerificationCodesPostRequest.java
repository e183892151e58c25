/*
 * Holds the mobile number a verification code is requested for, mapped to and from the "mobile"
 * key.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VerificationCodesPostRequest extends DataBaseModel {
	public String mobile; // 手机号

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		if (null != json) {
			JSONArray jsonArray;
			jsonArray = new JSONArray();
			// A missing mobile reads as the empty string, and a null one is left out by toJson.
			this.mobile = json.optString("mobile");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("mobile", this.mobile);
		return json;
	}

}
