/*
 * Defines no fields: fromJson reads nothing from its input and toJson always returns a new empty
 * JSONObject, so the JSON form carries no parameters.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelsGetRequest extends DataBaseModel {

    @Override
    public void fromJson(JSONObject json) throws JSONException {
        if(json == null) { return; }
        new JSONArray();

    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();

        new JSONArray();

        return json;
    }
}
