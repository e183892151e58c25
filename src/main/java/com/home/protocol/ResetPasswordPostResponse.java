/*
 * Reads and writes only the success, code and message status fields of a password-reset reply.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordPostResponse extends DataBaseModel {


	/*success*/ public boolean success;
	/*code*/ public int code;
	/*message*/ public String message;
	  

	 @Override
	 public void fromJson(JSONObject json) throws JSONException{
		 if ( null != json){
			JSONArray jsonArray = new JSONArray();

			 // Missing keys fall back to false, 0 and an empty string, so an empty object parses
			 // without error.
			 success =json.optBoolean("success");
			 code =json.optInt("code");
			 message =json.optString("message");
		 }
	 }
	 public JSONObject toJson() throws JSONException{
		 JSONObject json = new JSONObject();
           JSONArray jsonArray = new JSONArray();

		 json.put("success" , success);
		 json.put("code" , code);
		 json.put("message" , message);
		 return json;
	 }
	}
