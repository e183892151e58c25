/*
 * Parses the single-media reply, turning its 'data' object into an ALBUM next to the success, code
 * and message fields. toJson writes them back.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediasTypeMediaGetResponse extends DataBaseModel {


	/*success*/ public boolean success;
	/*code*/ public int code;
	/*message*/ public String message;
	/*data*/ public ALBUM data;
	  

	 @Override
	 public void fromJson(JSONObject json) throws JSONException{
		 if ( null != json){
			JSONArray jsonArray = new JSONArray();

			 success =json.optBoolean("success");
			 code =json.optInt("code");
			 message =json.optString("message");
			 // An ALBUM is created on every successful parse, so data is non-null afterwards even
			 // if the reply had no 'data' object.
			 ALBUM album = new ALBUM ();
			album.fromJson(json.optJSONObject("data"));
			 data = album;
		 }
	 }
	 public JSONObject toJson() throws JSONException{
		 JSONObject json = new JSONObject();
           JSONArray jsonArray = new JSONArray();

		 json.put("success" , success);
		 json.put("code" , code);
		 json.put("message" , message);
		 if (null != data)
			json.put("data" , data.toJson());
		 return json;
	 }
	}
