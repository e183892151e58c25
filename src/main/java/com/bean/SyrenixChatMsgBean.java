/*
 * Holds one chat message parsed from an org.json object. fromJson copies the plain fields, scales
 * addtime by 1000 and decodes the nested user with the shared JsonManager parser. It then reads
 * type, coin, uid and timestamp from a second JSON layer: the remark string inside extend when
 * that string is non-empty, otherwise the color string.
 */
package com.bean;

import json.JsonManager;
import logging.Logger;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SyrenixChatMsgBean implements Serializable {
    public String roomId;
    public String message;
    public String msgid;
    public long addtime;
    public SyrenixChatUserBean user;
    public String color;
    public String extend;
    public String remark;
    public int type;
    public int coin;
    public String uid;
    public long timestamp;

    /**
     * A null object is ignored. JSON parse failures in the extend, remark and color layers are
     * caught and printed, not thrown.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            Logger.debug("ccx msg ===" + jsonObject.toString());
            roomId = jsonObject.optString("roomId");
            message = jsonObject.optString("message");
            msgid = jsonObject.optString("msgid");
            addtime = jsonObject.optLong("addtime");
            // Scales the value by 1000, for example 1500 becomes 1500000, the
            // seconds-to-milliseconds step.
            addtime *= 1000L;
            user = JsonManager.getInstance().parser.fromJson(jsonObject.optString("user"), SyrenixChatUserBean.class);
            color = jsonObject.optString("color");
            extend = jsonObject.optString("extend");
            Logger.debug("ccx msg extend===" + extend);
            try {
                //解析数据，获取type值
                JSONObject obj = new JSONObject(extend);
                remark = obj.optString("remark");
                // A non-empty remark supplies the typed payload, and an empty remark falls back to
                // parsing color.
                if (remark.length() > 0) {
                    try {
                        JSONObject obj2 = new JSONObject(remark);
                        type = obj2.optInt("type");
                        Logger.debug("ccx msg type===" + type);
                        // For ICON messages, the payload's message overwrites the top-level
                        // message read earlier.
                        if (type == ENUM_CHAT_TYPE.ICON.value()) {
                            Logger.debug("ccx msg icon===" + obj2.optString("message"));
                            message = obj2.optString("message");
                        }
                        coin = obj2.optInt("coin");
                        uid = obj2.optString("uid");
                        timestamp = obj2.optLong("timestamp");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // If color is not a JSON object, the inner catch leaves type, coin, uid
                        // and timestamp unset, while the fields read before stay filled.
                        JSONObject obj2 = new JSONObject(color);
                        type = obj2.optInt("type");
                        if (type == ENUM_CHAT_TYPE.ICON.value()) {
                            message = obj2.optString("message");
                        }
                        coin = obj2.optInt("coin");
                        uid = obj2.optString("uid");
                        timestamp = obj2.optLong("timestamp");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
