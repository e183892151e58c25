/*
 * Holds the room value for fetching a chat and converts it to and from the 'room' JSON key.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomsRoomChatGetRequest extends DataBaseModel {


	/*room*/ public String room;
	  

	 @Override
	 public void fromJson(JSONObject json) throws JSONException{
		 if ( null != json){
			JSONArray jsonArray = new JSONArray();

			 // optString gives an empty string for a missing key, and toJson drops the key when
			 // room is null.
			 room =json.optString("room");
		 }
	 }
	 public JSONObject toJson() throws JSONException{
		 JSONObject json = new JSONObject();
           JSONArray jsonArray = new JSONArray();

		 json.put("room" , room);
		 return json;
	 }
	}
