/*
 * Chat session data: an id, a token, a server and a message history. fromJson fills these from an
 * org.json object and builds one SyrenixChatMsgBean per history entry, while the fastjson
 * annotation maps the history key onto data.
 */
package com.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyrenixChatBean implements Serializable {
    public String chat_id;
    public String token;
    public String server;
    @JSONField(name = "history")
    public ArrayList<SyrenixChatMsgBean> data = new ArrayList<>();

    /**
     * Appends to data rather than replacing it, so a second call adds the history again. A null
     * object leaves every field unchanged.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            chat_id = jsonObject.optString("chat_id");
            token = jsonObject.optString("token");
            server = jsonObject.optString("server");
            JSONArray jsonArray = jsonObject.optJSONArray("history");
            if (jsonArray != null) {
                JSONObject object = null;
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Throws JSONException if an entry is not an object, which ends the loop and
                    // propagates to the caller.
                    object = jsonArray.getJSONObject(i);
                    SyrenixChatMsgBean bean = new SyrenixChatMsgBean();
                    bean.fromJson(object);
                    data.add(bean);
                    object = null;
                }
            }
        }
    }
}
