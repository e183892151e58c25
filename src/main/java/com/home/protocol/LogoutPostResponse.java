/*
 * Holds only the reply status, namely success, code and message, reading and writing them under
 * the same keys.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogoutPostResponse extends DataBaseModel {
    public boolean success;
    public int code;
    public String message;

    @Override
    public void fromJson(JSONObject json) throws JSONException {
        if(json == null) { return; }
        new JSONArray();

        // Absent keys read as false, 0 and an empty string, so a reply missing the success flag
        // looks like a failure.
        this.success = json.optBoolean("success");
        this.code = json.optInt("code");
        this.message = json.optString("message");

    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();

        new JSONArray();

        json.put("success", this.success);
        json.put("code", this.code);
        json.put("message", this.message);

        return json;
    }
}
