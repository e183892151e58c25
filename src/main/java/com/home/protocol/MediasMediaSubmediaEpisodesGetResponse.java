/*
 * Parses a paged episode list: each element of 'data' becomes an EPISODE, 'paged' becomes PAGED
 * and 'ext' becomes NEXT_EPISODE. toJson rebuilds the same keys from those objects.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediasMediaSubmediaEpisodesGetResponse extends DataBaseModel {


	/*success*/ public boolean success;
	/*code*/ public int code;
	/*message*/ public String message;
	/*data*/ public ArrayList<EPISODE> data = new ArrayList<EPISODE>();
	/*paged*/ public PAGED paged;
	/*ext*/ public NEXT_EPISODE ext;
	  

	 @Override
	 public void fromJson(JSONObject json) throws JSONException{
		 if ( null != json){
			JSONArray jsonArray = new JSONArray();

			 success =json.optBoolean("success");
			 code =json.optInt("code");
			 message =json.optString("message");
			// A missing or non-array 'data' leaves the list as it was, and an element that is not
			// an object makes getJSONObject throw.
			jsonArray = json.optJSONArray("data");
			if (null != jsonArray)
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				EPISODE ecc = new EPISODE();
				ecc.fromJson(object);
				// Entries are appended without clearing, so calling fromJson twice on one instance
				// keeps both replies, for example 10 then 10 episodes gives 20.
				data.add(ecc);
			}
			 PAGED pagedData = new PAGED ();
			pagedData.fromJson(json.optJSONObject("paged"));
			 paged = pagedData;
			 // paged and ext are replaced with new objects even when their keys are missing.
			 NEXT_EPISODE nextEpisode = new NEXT_EPISODE ();
			nextEpisode.fromJson(json.optJSONObject("ext"));
			 ext = nextEpisode;
		 }
	 }
	 public JSONObject toJson() throws JSONException{
		 JSONObject json = new JSONObject();
           JSONArray jsonArray = new JSONArray();

		 json.put("success" , success);
		 json.put("code" , code);
		 json.put("message" , message);
		jsonArray = new JSONArray();
		for (int i = 0; i < data.size() ; i++) {
			EPISODE ecc = data.get(i); 
			JSONObject jsonObj = ecc.toJson();
			jsonArray.put(jsonObj);
		}
		// 'data' is always written, as an empty array when the list is empty.
		json.put("data", jsonArray);
		if (null != paged)
			json.put("paged" , paged.toJson());
		if (null != ext)
			json.put("ext" , ext.toJson());
		 return json;
	 }
	}
