/*
 * Holds the media identifier string and maps it to and from the media key.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediasMediaGetRequest extends DataBaseModel {
    public String media;

    @Override
    public void fromJson(JSONObject json) throws JSONException {
        // Null input returns early, keeping the previous media value; an absent key yields an
        // empty string.
        if(json == null) { return; }
        new JSONArray();

        this.media = json.optString("media");

    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();

        new JSONArray();

        json.put("media", this.media);

        return json;
    }
}
