/*
 * Has no fields, so parsing reads nothing and toJson always returns an empty JSON object.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomsMeGetRequest extends DataBaseModel {




	 @Override
	 public void fromJson(JSONObject json) throws JSONException{
		 // Input is ignored whether it is null or not, and the object stays unchanged.
		 if ( null != json){
			JSONArray jsonArray = new JSONArray();

		 }
	 }
	 public JSONObject toJson() throws JSONException{
		 JSONObject json = new JSONObject();
           JSONArray jsonArray = new JSONArray();

		 return json;
	 }
	}
