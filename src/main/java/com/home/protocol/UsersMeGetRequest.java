/*
 * Models a request with no parameters: fromJson reads nothing, and toJson returns a new empty
 * object on every call.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsersMeGetRequest extends DataBaseModel {

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		if (null != json) {
			JSONArray jsonArray;
			jsonArray = new JSONArray();
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		return json;
	}

}
