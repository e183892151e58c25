/*
 * Result extending BaseResultInfo carrying a ChatRoomBean in data and chat connection details in
 * ext.
 */
package com.syrenix.bean;

import com.syrenix.bean.base.BaseResultInfo;

public class RoomInfoResponse extends BaseResultInfo {

    public ChatRoomBean data;
    public SyrenixChatBean ext;

}
