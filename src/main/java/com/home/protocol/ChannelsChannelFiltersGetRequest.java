/*
 * Holds the single channel name for the filters lookup and maps it to and from the JSON key
 * channel.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelsChannelFiltersGetRequest extends DataBaseModel {
    public String channel;

    @Override
    public void fromJson(JSONObject json) throws JSONException {
        // Null input returns early and keeps the previous channel; a missing key yields an empty
        // string.
        if(json == null) { return; }
        new JSONArray();

        this.channel = json.optString("channel");

    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();

        new JSONArray();

        json.put("channel", this.channel);

        return json;
    }
}
