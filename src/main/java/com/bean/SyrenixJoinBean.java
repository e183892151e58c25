/*
 * Parameters for joining a room, which toJson turns into an org.json object with one key per
 * field.
 */
package com.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SyrenixJoinBean implements Serializable {
    public int roomId;
    public String token;
    public int uid;
    public int cType;
    public String cVersion;
    public int groupMode;
    public int subUserNum = 0;

    /**
     * Builds a fresh object on each call. A null token or cVersion leaves its key out, because
     * JSONObject.put removes a key whose value is null.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("roomId", roomId);
        jsonObject.put("token", token);
        jsonObject.put("uid", uid);
        jsonObject.put("cType", cType);
        jsonObject.put("cVersion", cVersion);
        jsonObject.put("groupMode", groupMode);
        jsonObject.put("subUserNum", subUserNum);
        return jsonObject;
    }
}
