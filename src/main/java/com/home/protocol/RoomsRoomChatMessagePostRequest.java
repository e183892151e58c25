/*
 * Carries the room, message text, vtkey and ext values of a chat message, all strings, mapped to
 * JSON keys of the same names.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomsRoomChatMessagePostRequest extends DataBaseModel {


	/*room*/ public String room;
	/*message*/ public String message;
	/*vtkey*/ public String vtkey;
	/*ext*/ public String ext;
	  

	 @Override
	 public void fromJson(JSONObject json) throws JSONException{
		 if ( null != json){
			JSONArray jsonArray = new JSONArray();

			 room =json.optString("room");
			 message =json.optString("message");
			 vtkey =json.optString("vtkey");
			 // Missing keys yield empty strings, and toJson leaves out any field that is null.
			 ext =json.optString("ext");
		 }
	 }
	 public JSONObject toJson() throws JSONException{
		 JSONObject json = new JSONObject();
           JSONArray jsonArray = new JSONArray();

		 json.put("room" , room);
		 json.put("message" , message);
		 json.put("vtkey" , vtkey);
		 json.put("ext" , ext);
		 return json;
	 }
	}
