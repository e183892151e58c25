/*
 * Holds the email for a password reset and maps it to the 'email' JSON key in both directions.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordPostRequest extends DataBaseModel {


	/*email*/ public String email;
	  

	 @Override
	 public void fromJson(JSONObject json) throws JSONException{
		 if ( null != json){
			JSONArray jsonArray = new JSONArray();

			 // A missing key yields an empty string, and toJson leaves out a null email.
			 email =json.optString("email");
		 }
	 }
	 public JSONObject toJson() throws JSONException{
		 JSONObject json = new JSONObject();
           JSONArray jsonArray = new JSONArray();

		 json.put("email" , email);
		 return json;
	 }
	}
