/*
 * Carries type, media and integer paging values for an episode request and converts them to and
 * from JSON with matching keys.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediasTypeMediaEpisodesGetRequest extends DataBaseModel {


	/*type*/ public String type;
	/*media*/ public String media;
	/*page*/ public int page;
	/*per_page*/ public int per_page;
	  

	 @Override
	 public void fromJson(JSONObject json) throws JSONException{
		 if ( null != json){
			JSONArray jsonArray = new JSONArray();

			 type =json.optString("type");
			 media =json.optString("media");
			 // page and per_page read as 0 when absent, and toJson always writes them, so a 0 is
			 // sent rather than left out.
			 page =json.optInt("page");
			 per_page =json.optInt("per_page");
		 }
	 }
	 public JSONObject toJson() throws JSONException{
		 JSONObject json = new JSONObject();
           JSONArray jsonArray = new JSONArray();

		 json.put("type" , type);
		 json.put("media" , media);
		 json.put("page" , page);
		 json.put("per_page" , per_page);
		 return json;
	 }
	}
