/*
 * Parses a counts reply into a success flag, a numeric code, message text and a nested data object
 * handed to COUNTS. toJson writes the same shape back.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediasMediaSubmediaCountsGetResponse extends DataBaseModel {


	/*success*/ public boolean success;
	/*code*/ public int code;
	/*message*/ public String message;
	/*data*/ public COUNTS data;
	  

	 @Override
	 public void fromJson(JSONObject json) throws JSONException{
		 if ( null != json){
			JSONArray jsonArray = new JSONArray();

			 // Missing keys fall back to false, 0 and an empty string.
			 success =json.optBoolean("success");
			 code =json.optInt("code");
			 message =json.optString("message");
			 // A new COUNTS is built even when 'data' is absent, and optJSONObject then passes
			 // null to its fromJson.
			 COUNTS counts = new COUNTS ();
			counts.fromJson(json.optJSONObject("data"));
			 data = counts;
		 }
	 }
	 public JSONObject toJson() throws JSONException{
		 JSONObject json = new JSONObject();
           JSONArray jsonArray = new JSONArray();

		 json.put("success" , success);
		 json.put("code" , code);
		 json.put("message" , message);
		 // Skips 'data' while it is unset, so a response that was never parsed serializes with
		 // only the three status keys.
		 if (null != data)
			json.put("data" , data.toJson());
		 return json;
	 }
	}
