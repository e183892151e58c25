/*
 * Holds the type and media that identify one media item and maps them to JSON keys of the same
 * names.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediasTypeMediaGetRequest extends DataBaseModel {


	/*type*/ public int type;
	/*media*/ public String media;
	  

	 @Override
	 public void fromJson(JSONObject json) throws JSONException{
		 if ( null != json){
			JSONArray jsonArray = new JSONArray();

			 // Here type is an int, so a missing or non-numeric value reads as 0 and toJson writes
			 // a number.
			 type =json.optInt("type");
			 media =json.optString("media");
		 }
	 }
	 public JSONObject toJson() throws JSONException{
		 JSONObject json = new JSONObject();
           JSONArray jsonArray = new JSONArray();

		 json.put("type" , type);
		 json.put("media" , media);
		 return json;
	 }
	}
