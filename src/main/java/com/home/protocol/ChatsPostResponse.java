/*
 * Reads the /chats POST reply into status fields and one CHAT from the data object, and writes
 * them back under the same keys.
 */
package com.home.protocol;

import com.framework.database.vender.activeandroid.DataBaseModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatsPostResponse extends DataBaseModel {
    public boolean success;
    public int code;
    public String message;
    public CHAT data;

    @Override
    public void fromJson(JSONObject json) throws JSONException {
        if(json == null) { return; }
        new JSONArray();

        this.success = json.optBoolean("success");
        this.code = json.optInt("code");
        this.message = json.optString("message");

        // Once the null check passes, data is replaced by a new CHAT even when the data key is
        // absent; toJson skips data only when the field is null.
        CHAT data = new CHAT();
        data.fromJson(json.optJSONObject("data"));
        this.data = data;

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

        return json;
    }
}
