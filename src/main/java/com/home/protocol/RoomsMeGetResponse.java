/*
 * Parses a reply carrying one ROOM under 'data' and one CHAT under 'ext' beside the status fields.
 * toJson writes the same keys back.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomsMeGetResponse extends DataBaseModel {


	/*success*/ public boolean success;
	/*code*/ public int code;
	/*message*/ public String message;
	/*data*/ public ROOM data;
	/*ext*/ public CHAT ext;
	  

	 @Override
	 public void fromJson(JSONObject json) throws JSONException{
		 if ( null != json){
			JSONArray jsonArray = new JSONArray();

			 success =json.optBoolean("success");
			 code =json.optInt("code");
			 message =json.optString("message");
			 // Both nested objects are created on every successful parse, so data and ext are
			 // non-null afterwards even when their keys are missing.
			 ROOM room = new ROOM ();
			room.fromJson(json.optJSONObject("data"));
			 data = room;
			 CHAT chat = new CHAT ();
			chat.fromJson(json.optJSONObject("ext"));
			 ext = chat;
		 }
	 }
	 public JSONObject toJson() throws JSONException{
		 JSONObject json = new JSONObject();
           JSONArray jsonArray = new JSONArray();

		 json.put("success" , success);
		 json.put("code" , code);
		 json.put("message" , message);
		 // Each nested key is written only when its field is set.
		 if (null != data)
			json.put("data" , data.toJson());
		 if (null != ext)
			json.put("ext" , ext.toJson());
		 return json;
	 }
	}
