/*
 * Parses the user-update reply: besides flag, code and message, "data" fills a new USER and "ext"
 * a new SESSION, and toJson nests each back only when it is non-null.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsersIdPutResponse extends DataBaseModel {
	public boolean success;
	public int code;
	public String message;
	public USER data;
	public SESSION ext;

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		if (null != json) {
			JSONArray jsonArray;
			jsonArray = new JSONArray();
			this.success = json.optBoolean("success");
			this.code = json.optInt("code");
			this.message = json.optString("message");
			USER user = new USER();
			JSONObject dataJson = json.optJSONObject("data");
			user.fromJson(dataJson);
			this.data = user;
			// Like the USER above, the SESSION is assigned even when "ext" is absent, and its
			// fromJson then receives null, so ext is non-null after any completed parse of
			// non-null input.
			SESSION session = new SESSION();
			JSONObject extJson = json.optJSONObject("ext");
			session.fromJson(extJson);
			this.ext = session;
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("success", this.success);
		json.put("code", this.code);
		json.put("message", this.message);
		USER data = this.data;
		if (null != data)
			json.put("data", data.toJson());
		SESSION ext = this.ext;
		if (null != ext)
			json.put("ext", ext.toJson());
		return json;
	}

}
