/*
 * Parses the reply to a tag creation into status fields plus one TAG built from the 'data' object.
 * toJson writes them back.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediasMediaTagsPostResponse extends DataBaseModel {


	/*success*/ public boolean success;
	/*code*/ public int code;
	/*message*/ public String message;
	/*data*/ public TAG data;
	  

	 @Override
	 public void fromJson(JSONObject json) throws JSONException{
		 if ( null != json){
			JSONArray jsonArray = new JSONArray();

			 success =json.optBoolean("success");
			 code =json.optInt("code");
			 message =json.optString("message");
			 // data gets a new TAG even when 'data' is missing, and in that case its fromJson
			 // receives null.
			 TAG tag = new TAG ();
			tag.fromJson(json.optJSONObject("data"));
			 data = tag;
		 }
	 }
	 public JSONObject toJson() throws JSONException{
		 JSONObject json = new JSONObject();
           JSONArray jsonArray = new JSONArray();

		 json.put("success" , success);
		 json.put("code" , code);
		 json.put("message" , message);
		 // Only a null data, as before any parse, omits the key.
		 if (null != data)
			json.put("data" , data.toJson());
		 return json;
	 }
	}
