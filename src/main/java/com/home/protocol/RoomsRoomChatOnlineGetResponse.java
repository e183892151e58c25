/*
 * Parses and rebuilds the reply listing a room's online users: success, code and message at the
 * top level, with the user data nested as a CHAT_ONLINE object under data. fromJson fills the
 * public fields from a JSONObject, and toJson writes them back under the same keys.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房间内在线用户
 */
public class RoomsRoomChatOnlineGetResponse extends DataBaseModel
{
	public boolean	success;
	public int	code;
	public String	message;
	public CHAT_ONLINE	data;

	@Override
	public void fromJson(JSONObject response) throws JSONException 
	{
		if(response == null) return;

		JSONArray joUserIds = new JSONArray();

		// The opt getters default missing keys to false, 0 and an empty string, so {"code":200}
		// parses as success=false, code=200, message="".
		this.success = response.optBoolean("success");
		this.code = response.optInt("code");
		this.message = response.optString("message");

		CHAT_ONLINE chat_online_data = new CHAT_ONLINE();
		JSONObject joChat_online_data = response.optJSONObject("data");
		chat_online_data.fromJson(joChat_online_data);
		this.data = chat_online_data;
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
