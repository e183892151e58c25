/*
 * Carries the platform number, token and user id for an auth login, and converts them to and from
 * JSON using the same three keys in both directions.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthLoginPostRequest extends DataBaseModel {
    public int platform;
    public String auth_token;
    public String user_id;

    @Override
    public void fromJson(JSONObject json) throws JSONException {
        // A null object returns early and leaves the current field values unchanged.
        if(json == null) { return; }
        new JSONArray();

        // Missing keys read as 0 for platform and as empty strings for the two text fields.
        this.platform = json.optInt("platform");
        this.auth_token = json.optString("auth_token");
        this.user_id = json.optString("user_id");

    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();

        new JSONArray();

        json.put("platform", this.platform);
        json.put("auth_token", this.auth_token);
        json.put("user_id", this.user_id);

        return json;
    }
}
