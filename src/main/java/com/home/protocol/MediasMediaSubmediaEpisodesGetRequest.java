/*
 * Carries the paging and filter values for an episode list under a media and submedia, and mirrors
 * them to JSON key for key.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediasMediaSubmediaEpisodesGetRequest extends DataBaseModel {


	/*media*/ public String media;
	/*submedia*/ public String submedia;
	/*page*/ public String page;
	/*per_page*/ public int per_page;
	/*desc*/ public int desc;
	/*type*/ public String type;
	  

	 @Override
	 public void fromJson(JSONObject json) throws JSONException{
		 if ( null != json){
			JSONArray jsonArray = new JSONArray();

			 media =json.optString("media");
			 submedia =json.optString("submedia");
			 // page is read as text while per_page and desc are ints, so toJson emits page as a
			 // JSON string and the others as numbers.
			 page =json.optString("page");
			 // A missing per_page or desc reads as 0, and toJson still writes that 0.
			 per_page =json.optInt("per_page");
			 desc =json.optInt("desc");
			 type =json.optString("type");
		 }
	 }
	 public JSONObject toJson() throws JSONException{
		 JSONObject json = new JSONObject();
           JSONArray jsonArray = new JSONArray();

		 json.put("media" , media);
		 json.put("submedia" , submedia);
		 json.put("page" , page);
		 json.put("per_page" , per_page);
		 json.put("desc" , desc);
		 json.put("type" , type);
		 return json;
	 }
	}
