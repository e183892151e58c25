/*
 * Serializable notice naming a user in a room: room id, uid, nickname and sid strings.
 */
package com.syrenix.bean;

import java.io.Serializable;

public class SyrenixKickOffBean implements Serializable {

    public String roomId;
    public String uid;
    public String nickname;
    public String sid;

}
