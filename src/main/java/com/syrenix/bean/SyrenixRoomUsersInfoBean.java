package com.syrenix.bean;

import java.io.Serializable;

/**
 * roomId is a String here, unlike the int roomId in SyrenixJoinBean.
 */
public class SyrenixRoomUsersInfoBean implements Serializable {

    public String roomId;
    public int userNum;

}
