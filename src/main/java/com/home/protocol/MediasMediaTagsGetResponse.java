/*
 * Reads a tag-list reply into status fields and a list of TAG objects, one per element of the
 * 'data' array. toJson writes the same layout back.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediasMediaTagsGetResponse extends DataBaseModel {


	/*success*/ public boolean success;
	/*code*/ public int code;
	/*message*/ public String message;
	/*data*/ public ArrayList<TAG> data = new ArrayList<TAG>();
	  

	 @Override
	 public void fromJson(JSONObject json) throws JSONException{
		 if ( null != json){
			JSONArray jsonArray = new JSONArray();

			 success =json.optBoolean("success");
			 code =json.optInt("code");
			 message =json.optString("message");
			// optJSONArray returns null for a missing or non-array 'data', which skips the loop
			// and leaves the list untouched.
			jsonArray = json.optJSONArray("data");
			if (null != jsonArray)
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				TAG ecc = new TAG();
				ecc.fromJson(object);
				// The list is never cleared first, so reusing this object for a second reply keeps
				// the earlier tags.
				data.add(ecc);
			}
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
			TAG ecc = data.get(i); 
			JSONObject jsonObj = ecc.toJson();
			jsonArray.put(jsonObj);
		}
		// An empty list still produces 'data' as an empty array.
		json.put("data", jsonArray);
		 return json;
	 }
	}
