/*
 * Result extending BaseResultInfo that carries a list of RoomPlayVideoBean items, empty by
 * default, and a ChatRoomBean in ext.
 */
package com.syrenix.bean;

import com.syrenix.bean.base.BaseResultInfo;

import java.util.ArrayList;

public class RoomAddPlayListResponse extends BaseResultInfo {
    public ArrayList<RoomPlayVideoBean> data = new ArrayList<RoomPlayVideoBean>();
    public ChatRoomBean ext;

}
