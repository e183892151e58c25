/*
 * Parses and rebuilds the JSON reply to posting a chat message: a success flag, a numeric code, a
 * message text and a nested CHAT object under data. fromJson reads a JSONObject into the public
 * fields, and toJson writes them back under the same keys, adding data only when it is non-null.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送聊天信息（http）
 */
public class RoomsRoomChatMessagePostResponse extends DataBaseModel
{
	public boolean	success;
	public int	code;
	public String	message;
	public CHAT	data;
	public int coin;

	@Override
	public void fromJson(JSONObject response) throws JSONException 
	{
		// A null input returns at once and leaves every field at its prior value.
		if(response == null) return;

		JSONArray joUserIds = new JSONArray();

		this.success = response.optBoolean("success");
		this.code = response.optInt("code");
		this.message = response.optString("message");

		CHAT chat_data = new CHAT();
		JSONObject joChat_data = response.optJSONObject("data");
		chat_data.fromJson(joChat_data);
		this.data = chat_data;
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
