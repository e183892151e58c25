/*
 * Carries the sort order and paging values for a room listing as ints, mirrored to JSON keys of
 * the same names.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomsGetRequest extends DataBaseModel {


	/*sort*/ public int sort;
	/*page*/ public int page;
	/*per_page*/ public int per_page;
	  

	 @Override
	 public void fromJson(JSONObject json) throws JSONException{
		 if ( null != json){
			JSONArray jsonArray = new JSONArray();

			 // Each key missing from the input reads as 0, and toJson always writes all three
			 // numbers.
			 sort =json.optInt("sort");
			 page =json.optInt("page");
			 per_page =json.optInt("per_page");
		 }
	 }
	 public JSONObject toJson() throws JSONException{
		 JSONObject json = new JSONObject();
           JSONArray jsonArray = new JSONArray();

		 json.put("sort" , sort);
		 json.put("page" , page);
		 json.put("per_page" , per_page);
		 return json;
	 }
	}
