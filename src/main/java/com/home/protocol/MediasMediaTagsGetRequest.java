/*
 * Holds the single media value for a tag listing and maps it to and from the 'media' JSON key.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediasMediaTagsGetRequest extends DataBaseModel {


	/*media*/ public String media;
	  

	 @Override
	 public void fromJson(JSONObject json) throws JSONException{
		 if ( null != json){
			JSONArray jsonArray = new JSONArray();

			 // A missing key gives an empty string, and toJson drops the key when media is null.
			 media =json.optString("media");
		 }
	 }
	 public JSONObject toJson() throws JSONException{
		 JSONObject json = new JSONObject();
           JSONArray jsonArray = new JSONArray();

		 json.put("media" , media);
		 return json;
	 }
	}
