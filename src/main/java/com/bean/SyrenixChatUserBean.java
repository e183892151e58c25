/*
 * A serializable sender profile with role, vip value, icon, nickname and uid.
 */
package com.bean;

import java.io.Serializable;

public class SyrenixChatUserBean implements Serializable {
    public int role;
    public int vip;
    public String icon;
    public String nickname;
    public String uid;
}
