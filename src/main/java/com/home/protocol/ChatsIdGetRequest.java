/*
 * Holds the numeric chat id and maps it to and from the id key.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatsIdGetRequest extends DataBaseModel {
    public int id;

    @Override
    public void fromJson(JSONObject json) throws JSONException {
        if(json == null) { return; }
        new JSONArray();

        // A missing or non-numeric id reads as 0, which cannot be told apart here from a real id
        // of 0.
        this.id = json.optInt("id");

    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();

        new JSONArray();

        json.put("id", this.id);

        return json;
    }
}
