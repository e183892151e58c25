/*
 * Holds the group id as a string, unlike the numeric chat id, and maps it to and from the id key.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupsIdGetRequest extends DataBaseModel {
    public String id;

    @Override
    public void fromJson(JSONObject json) throws JSONException {
        if(json == null) { return; }
        new JSONArray();

        // A missing id parses to an empty string, not null.
        this.id = json.optString("id");

    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();

        new JSONArray();

        json.put("id", this.id);

        return json;
    }
}
