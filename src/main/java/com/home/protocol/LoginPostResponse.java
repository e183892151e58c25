/*
 * Holds the /login reply: success, code and message, plus a SESSION parsed from data and a USER
 * parsed from ext. fromJson fills the flat fields, then delegates each nested object to its model;
 * toJson reverses this under the same keys.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginPostResponse extends DataBaseModel {
    public boolean success;
    public int code;
    public String message;
    public SESSION data;
    public USER ext;

    @Override
    public void fromJson(JSONObject json) throws JSONException {
        if(json == null) { return; }
        new JSONArray();

        this.success = json.optBoolean("success");
        this.code = json.optInt("code");
        this.message = json.optString("message");

        // When parsing completes, both data and ext are new objects even if the reply lacked those
        // keys, so only hand-built instances reach toJson with them null.
        SESSION data = new SESSION();
        data.fromJson(json.optJSONObject("data"));
        this.data = data;

        USER ext = new USER();
        ext.fromJson(json.optJSONObject("ext"));
        this.ext = ext;

    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();

        new JSONArray();

        json.put("success", this.success);
        json.put("code", this.code);
        json.put("message", this.message);
        if(this.data != null) {
            json.put("data", this.data.toJson() );
        }
        if(this.ext != null) {
            json.put("ext", this.ext.toJson() );
        }

        return json;
    }
}
