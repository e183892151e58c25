/*
 * Carries the search query, channel and paging parameters, converting each to and from JSON under
 * its own field name.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchGetRequest extends DataBaseModel {
	public String q; // 搜索关键词
	public String channel_id; // ID
	public int page; // 当前页数
	public int per_page; // 每页多少条记录

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		if (null != json) {
			JSONArray jsonArray;
			jsonArray = new JSONArray();
			this.q = json.optString("q");
			this.channel_id = json.optString("channel_id");
			// Missing or non-numeric page values read as 0, and the same holds for per_page.
			this.page = json.optInt("page");
			this.per_page = json.optInt("per_page");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("q", this.q);
		json.put("channel_id", this.channel_id);
		// The int fields are always written, while q and channel_id are dropped when null.
		json.put("page", this.page);
		json.put("per_page", this.per_page);
		return json;
	}

}
