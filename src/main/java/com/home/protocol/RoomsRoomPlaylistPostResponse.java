/*
 * Parses and rebuilds the reply to adding playlist media: success, code and message, the playlist
 * as an array of PLAYLIST objects under data, and a ROOM object under ext. fromJson builds the
 * list and then ext. toJson writes the list as an array, even when it is empty, and writes ext
 * only when it is non-null.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加房间播放列表
 */
public class RoomsRoomPlaylistPostResponse extends DataBaseModel
{
	public boolean	success;
	public int	code;
	public String	message;
	public ArrayList<PLAYLIST>	data = new ArrayList<PLAYLIST>();
	public ROOM	ext;

	@Override
	public void fromJson(JSONObject response) throws JSONException 
	{
		if(response == null) return;

		JSONArray joUserIds = new JSONArray();

		this.success = response.optBoolean("success");
		this.code = response.optInt("code");
		this.message = response.optString("message");

		JSONArray tmp_dataList = response.optJSONArray("data");
		if (tmp_dataList != null)
		{
			for(int i = 0; i < tmp_dataList.length(); i++) 
			{
				// Each element must be a JSON object; otherwise getJSONObject throws
				// JSONException, which leaves data partly filled and ext unchanged.
				JSONObject joPLAYLIST_data = tmp_dataList.getJSONObject(i);
				PLAYLIST	playlist_data	= new PLAYLIST();
				playlist_data.fromJson(joPLAYLIST_data);
				this.data.add(playlist_data);
			}
		}

		// A new ROOM replaces ext on each parse.
		ROOM room_ext = new ROOM();
		JSONObject joRoom_ext = response.optJSONObject("ext");
		room_ext.fromJson(joRoom_ext);
		this.ext = room_ext;
	}

	public JSONObject toJson() throws JSONException
	{
		JSONObject response = new JSONObject();
		JSONArray joUserIds = new JSONArray();

		response.put("success", this.success);
		response.put("code", this.code);
		response.put("message", this.message);
		JSONArray dataArray = new JSONArray();
		for(int i=0; i<this.data.size(); i++)
		{
			dataArray.put(this.data.get(i).toJson());
		}
		response.put("data", dataArray);
		if (this.ext != null)
			response.put("ext", this.ext.toJson());

		return response;
	}
}
