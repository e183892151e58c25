/*
 * Serializable chat session data: chat id, token, server, the user's role and a history of
 * messages.
 */
package com.syrenix.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class SyrenixChatBean implements Serializable {

    public String chat_id;
    public String token;

    public SyrenixChatUserRole user_role;

    /**
     * Fastjson reads the JSON key history into this list, which is initialised empty rather than
     * null.
     */
    @JSONField(name = "history")
    public ArrayList<SyrenixChatMsgBean> history = new ArrayList<SyrenixChatMsgBean>();

    public String server;

}
