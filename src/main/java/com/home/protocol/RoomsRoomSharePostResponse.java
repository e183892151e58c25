/*
 * Parses and rebuilds the reply to forwarding a room: success, code and message, plus a SHARE_DATA
 * object under data. fromJson fills the fields from a JSONObject, and toJson writes them back
 * under the same keys.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转发房间
 */
public class RoomsRoomSharePostResponse extends DataBaseModel
{
	public boolean	success;
	public int	code;
	public String	message;
	public SHARE_DATA	data;

	@Override
	public void fromJson(JSONObject response) throws JSONException 
	{
		if(response == null) return;

		JSONArray joUserIds = new JSONArray();

		this.success = response.optBoolean("success");
		this.code = response.optInt("code");
		this.message = response.optString("message");

		// data is replaced by a new SHARE_DATA on each parse, even when the reply has no data
		// object, in which case null is what its fromJson receives.
		SHARE_DATA share_data_data = new SHARE_DATA();
		JSONObject joShare_data_data = response.optJSONObject("data");
		share_data_data.fromJson(joShare_data_data);
		this.data = share_data_data;
	}

	public JSONObject toJson() throws JSONException
	{
		JSONObject response = new JSONObject();
		JSONArray joUserIds = new JSONArray();

		response.put("success", this.success);
		response.put("code", this.code);
		response.put("message", this.message);
		if (this.data != null)
			response.put("data", this.data.toJson());

		return response;
	}
}
