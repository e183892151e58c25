/*
 * Parses a paged room listing: each 'data' element becomes a ROOM in the list and 'paged' becomes
 * a PAGED. toJson writes the list and the paging back.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomsGetResponse extends DataBaseModel {


	/*success*/ public boolean success;
	/*code*/ public int code;
	/*message*/ public String message;
	/*data*/ public ArrayList<ROOM> data = new ArrayList<ROOM>();
	/*paged*/ public PAGED paged;
	  

	 @Override
	 public void fromJson(JSONObject json) throws JSONException{
		 if ( null != json){
			JSONArray jsonArray = new JSONArray();

			 success =json.optBoolean("success");
			 code =json.optInt("code");
			 message =json.optString("message");
			jsonArray = json.optJSONArray("data");
			// A missing or non-array 'data' skips the loop, and a non-object element makes
			// getJSONObject throw JSONException.
			if (null != jsonArray)
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				ROOM ecc = new ROOM();
				ecc.fromJson(object);
				// Rooms are appended to the existing list, so a reused instance accumulates
				// results across parses.
				data.add(ecc);
			}
			 // paged is replaced by a new PAGED even when the key is absent.
			 PAGED pagedData = new PAGED ();
			pagedData.fromJson(json.optJSONObject("paged"));
			 paged = pagedData;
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
			ROOM ecc = data.get(i); 
			JSONObject jsonObj = ecc.toJson();
			jsonArray.put(jsonObj);
		}
		json.put("data", jsonArray);
		if (null != paged)
			json.put("paged" , paged.toJson());
		 return json;
	 }
	}
