/*
 * Parses a chat reply into the status fields and a CHAT built from the 'data' object. toJson
 * writes them back.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomsRoomChatGetResponse extends DataBaseModel {


	/*success*/ public boolean success;
	/*code*/ public int code;
	/*message*/ public String message;
	/*data*/ public CHAT data;
	  

	 @Override
	 public void fromJson(JSONObject json) throws JSONException{
		 if ( null != json){
			JSONArray jsonArray = new JSONArray();

			 success =json.optBoolean("success");
			 code =json.optInt("code");
			 message =json.optString("message");
			 // The CHAT is created even when 'data' is absent, and null is passed to its fromJson.
			 CHAT chat = new CHAT ();
			chat.fromJson(json.optJSONObject("data"));
			 data = chat;
		 }
	 }
	 public JSONObject toJson() throws JSONException{
		 JSONObject json = new JSONObject();
           JSONArray jsonArray = new JSONArray();

		 json.put("success" , success);
		 json.put("code" , code);
		 json.put("message" , message);
		 // The key is left out of the output only while data is null.
		 if (null != data)
			json.put("data" , data.toJson());
		 return json;
	 }
	}
