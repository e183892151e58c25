/*
 * Parses an episodes reply whose 'data' is one MEDIA object rather than a list, along with the
 * success, code and message fields.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediasTypeMediaEpisodesGetResponse extends DataBaseModel {


	/*success*/ public boolean success;
	/*code*/ public int code;
	/*message*/ public String message;
	/*data*/ public MEDIA data;
	  

	 @Override
	 public void fromJson(JSONObject json) throws JSONException{
		 if ( null != json){
			JSONArray jsonArray = new JSONArray();

			 success =json.optBoolean("success");
			 code =json.optInt("code");
			 message =json.optString("message");
			 // A new MEDIA is built on every parse, and when 'data' is missing its fromJson is
			 // given null.
			 MEDIA media = new MEDIA ();
			media.fromJson(json.optJSONObject("data"));
			 data = media;
		 }
	 }
	 public JSONObject toJson() throws JSONException{
		 JSONObject json = new JSONObject();
           JSONArray jsonArray = new JSONArray();

		 json.put("success" , success);
		 json.put("code" , code);
		 json.put("message" , message);
		 // data is emitted only when it is set.
		 if (null != data)
			json.put("data" , data.toJson());
		 return json;
	 }
	}
