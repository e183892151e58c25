/*
 * Holds the media and submedia values for the counts call and converts them to and from JSON under
 * keys of the same names.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediasMediaSubmediaCountsGetRequest extends DataBaseModel {


	/*media*/ public String media;
	/*submedia*/ public String submedia;
	  

	 @Override
	 public void fromJson(JSONObject json) throws JSONException{
		 if ( null != json){
			JSONArray jsonArray = new JSONArray();

			 // optString yields an empty string, not null, when a key is missing.
			 media =json.optString("media");
			 submedia =json.optString("submedia");
		 }
	 }
	 public JSONObject toJson() throws JSONException{
		 JSONObject json = new JSONObject();
           JSONArray jsonArray = new JSONArray();

		 // A null field is left out of the output, because put with a null value removes the key.
		 json.put("media" , media);
		 json.put("submedia" , submedia);
		 return json;
	 }
	}
