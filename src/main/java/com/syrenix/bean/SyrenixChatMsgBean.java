/*
 * Serializable chat message whose getRealChatMsgBean rewrites type, message, coin, uid and
 * timestamp from a JSON string. That string comes from extend.remark, or from color when the
 * remark is missing. In the remark case it can also override the nickname and icon of the attached
 * user.
 */
package com.syrenix.bean;

import android.text.TextUtils;

import app.util.JsonHelper;

import app.util.DebugLog;

import java.io.Serializable;

import org.json.JSONObject;

public class SyrenixChatMsgBean implements Serializable {

    public int type;
    public SyrenixChatUserBean user;

    public String uid;
    public long timestamp;
    public String message;
    public String roomId;
    public ChatExtend extend;
    public int coin;
    public String color;

    public long addtime;

    public String msgid;

    public static class ChatExtend implements Serializable {
        public String remark;
    }

    /**
     * Mutates this object in place and returns it; any exception is swallowed, so unparsable JSON
     * leaves the fields untouched, and a failing user_role parse leaves type and message already
     * overwritten but coin, uid and timestamp unchanged.
     */
    public SyrenixChatMsgBean getRealChatMsgBean() {

        try {

            if (extend == null || TextUtils.isEmpty(extend.remark)) {

                // Without an extend remark the message data is carried in the color field
                JSONObject obj = new JSONObject(color);

                // optInt, optString and optLong give 0, an empty string and 0 for missing keys, so
                // absent values overwrite the previous ones rather than keeping them.
                type = obj.optInt("type");
                // message is replaced only for type 4; any other type keeps the message already
                // present.
                if (type == 4) {
                    message = obj.optString("message");
                }

                coin = obj.optInt("coin");
                uid = obj.optString("uid");
                timestamp = obj.optLong("timestamp");

            } else {

                JSONObject obj = new JSONObject(extend.remark);
                type = obj.optInt("type");

                DebugLog.error("ccx msg type===" + type);
                if (type == 4) {
                    DebugLog.error("ccx msg icon===" + obj.optString("message"));
                    message = obj.optString("message");
                }

                // user_role is applied only when it is non-empty and user is non-null; a non-empty
                // nickname or avatar replaces user.nickname or user.icon, so an avatar of "a.png"
                // becomes the icon while an empty avatar leaves the icon as it was.
                if (!TextUtils.isEmpty(obj.optString("user_role")) && user != null) {

                    SyrenixChatUserRole chatRole = JsonHelper.getInstance().gson.fromJson(obj.optString("user_role"), SyrenixChatUserRole.class);

                    if (chatRole != null) {
                        if (!TextUtils.isEmpty(chatRole.nickname)) {
                            user.nickname = chatRole.nickname;
                        }
                        if (!TextUtils.isEmpty(chatRole.avatar)) {
                            user.icon = chatRole.avatar;
                        }
                    }
                }

                coin = obj.optInt("coin");
                uid = obj.optString("uid");
                timestamp = obj.optLong("timestamp");
            }
        } catch (Exception e) {
        }

        return this;
    }

}
