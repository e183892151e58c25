/*
 * Serializable room join request whose toJson writes each of its seven fields under a key of the
 * same name.
 */
package com.syrenix.bean;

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
     * Builds a new JSONObject on every call; subUserNum is sent as 0 unless set, and a
     * JSONException propagates to the caller.
     */
    public JSONObject toJson() throws JSONException {

        JSONObject obj = new JSONObject();

        obj.put("roomId", roomId);
        obj.put("token", token);
        obj.put("uid", uid);
        obj.put("cType", cType);
        obj.put("cVersion", cVersion);
        obj.put("groupMode", groupMode);
        obj.put("subUserNum", subUserNum);

        return obj;
    }
}
