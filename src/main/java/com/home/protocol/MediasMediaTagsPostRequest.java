/*
 * Holds the media, title and numeric type for a new tag and maps each one to the JSON key of the
 * same name.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediasMediaTagsPostRequest extends DataBaseModel {


	/*media*/ public String media;
	/*title*/ public String title;
	/*type*/ public int type;
	  

	 @Override
	 public void fromJson(JSONObject json) throws JSONException{
		 if ( null != json){
			JSONArray jsonArray = new JSONArray();

			 media =json.optString("media");
			 title =json.optString("title");
			 // type is an int, so a missing key reads as 0 and toJson always writes a number,
			 // while null strings drop their keys.
			 type =json.optInt("type");
		 }
	 }
	 public JSONObject toJson() throws JSONException{
		 JSONObject json = new JSONObject();
           JSONArray jsonArray = new JSONArray();

		 json.put("media" , media);
		 json.put("title" , title);
		 json.put("type" , type);
		 return json;
	 }
	}
