/*
 * Serializable nickname and avatar pair that getRealChatMsgBean uses to override a chat user's
 * display fields.
 */
package com.syrenix.bean;

import java.io.Serializable;

public class SyrenixChatUserRole implements Serializable {

    public String nickname;
    public String avatar;
}
