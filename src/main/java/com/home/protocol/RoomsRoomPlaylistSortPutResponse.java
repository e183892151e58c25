/*
 * Parses and rebuilds the reply to a playlist reorder, whose data is an array of PLAYLIST objects
 * beside success, code and message. fromJson converts each element into a PLAYLIST in array order,
 * and toJson converts the list back the same way.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调整房间内播放媒体播放顺序
 */
public class RoomsRoomPlaylistSortPutResponse extends DataBaseModel
{
	public boolean	success;
	public int	code;
	public String	message;
	public ArrayList<PLAYLIST>	data = new ArrayList<PLAYLIST>();

	@Override
	public void fromJson(JSONObject response) throws JSONException 
	{
		if(response == null) return;

		JSONArray joUserIds = new JSONArray();

		this.success = response.optBoolean("success");
		this.code = response.optInt("code");
		this.message = response.optString("message");

		// An absent or non-array data key leaves the list as it was; parsed items are appended, so
		// a reused object builds up entries.
		JSONArray tmp_dataList = response.optJSONArray("data");
		if (tmp_dataList != null)
		{
			for(int i = 0; i < tmp_dataList.length(); i++) 
			{
				JSONObject joPLAYLIST_data = tmp_dataList.getJSONObject(i);
				PLAYLIST	playlist_data	= new PLAYLIST();
				playlist_data.fromJson(joPLAYLIST_data);
				this.data.add(playlist_data);
			}
		}
	}

	public JSONObject toJson() throws JSONException
	{
		JSONObject response = new JSONObject();
		JSONArray joUserIds = new JSONArray();

		response.put("success", this.success);
		response.put("code", this.code);
		response.put("message", this.message);
		JSONArray dataArray = new JSONArray();
		// List order is kept, so element i of data becomes element i of the output array.
		for(int i=0; i<this.data.size(); i++)
		{
			dataArray.put(this.data.get(i).toJson());
		}
		response.put("data", dataArray);

		return response;
	}
}
