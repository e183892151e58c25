/*
 * Holds the paging settings for the group list, page and per_page, and maps both to and from JSON
 * keys of the same names.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupsGetRequest extends DataBaseModel {
    public int page;
    public int per_page;

    @Override
    public void fromJson(JSONObject json) throws JSONException {
        if(json == null) { return; }
        new JSONArray();

        // Absent or non-numeric values become 0; no bounds are enforced, so negative numbers pass
        // through unchanged.
        this.page = json.optInt("page");
        this.per_page = json.optInt("per_page");

    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();

        new JSONArray();

        json.put("page", this.page);
        json.put("per_page", this.per_page);

        return json;
    }
}
