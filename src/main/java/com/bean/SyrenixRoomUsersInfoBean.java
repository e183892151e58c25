package com.bean;

import java.io.Serializable;

public class SyrenixRoomUsersInfoBean implements Serializable {
    /**
     * roomId is text here, unlike the int roomId in SyrenixJoinBean.
     */
    public String roomId;
    public int userNum;
}
