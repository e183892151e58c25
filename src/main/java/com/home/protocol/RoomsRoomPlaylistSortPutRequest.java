/*
 * Carries the room id and the new order for a playlist reorder, mapped to and from JSON under the
 * keys room and order.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调整房间内播放媒体播放顺序
 */
public class RoomsRoomPlaylistSortPutRequest extends DataBaseModel
{
	public String	room;
	public String	order;

	@Override
	public void fromJson(JSONObject response) throws JSONException 
	{
		if(response == null) return;

		JSONArray joUserIds = new JSONArray();

		this.room = response.optString("room");
		// order is kept as one string, and its format is not checked here.
		this.order = response.optString("order");
	}

	public JSONObject toJson() throws JSONException
	{
		JSONObject response = new JSONObject();
		JSONArray joUserIds = new JSONArray();

		response.put("room", this.room);
		response.put("order", this.order);

		return response;
	}

}
