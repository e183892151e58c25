/*
 * Models a coins request with no parameters: fromJson reads nothing, and toJson always yields an
 * empty object.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsersCoinsPostRequest extends DataBaseModel {

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		if (null != json) {
			JSONArray jsonArray;
			jsonArray = new JSONArray();
		}
	}

	public JSONObject toJson() throws JSONException {
		// A new object is built on each call, so keys a caller adds do not carry over.
		JSONObject json = new JSONObject();
		return json;
	}

}
