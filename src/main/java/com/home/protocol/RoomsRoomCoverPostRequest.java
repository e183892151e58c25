/*
 * Holds room and cover for a cover change, mapped to and from JSON under the same key names.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更换房间封面
 */
public class RoomsRoomCoverPostRequest extends DataBaseModel
{
	public String	room;
	public String	cover;

	@Override
	public void fromJson(JSONObject response) throws JSONException 
	{
		if(response == null) return;

		JSONArray joUserIds = new JSONArray();

		this.room = response.optString("room");
		this.cover = response.optString("cover");
	}

	public JSONObject toJson() throws JSONException
	{
		JSONObject response = new JSONObject();
		JSONArray joUserIds = new JSONArray();

		// put with a null value removes that key, so an unset cover is left out of the body rather
		// than sent as null.
		response.put("room", this.room);
		response.put("cover", this.cover);

		return response;
	}

}
