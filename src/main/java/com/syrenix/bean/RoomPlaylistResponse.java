/*
 * Result extending BaseResultInfo with a RoomPlayVideoBean list, empty by default, and the room's
 * current playback state in ext.
 */
package com.syrenix.bean;

import com.syrenix.bean.base.BaseResultInfo;

import java.util.ArrayList;

public class RoomPlaylistResponse extends BaseResultInfo {

    public ArrayList<RoomPlayVideoBean> data = new ArrayList<RoomPlayVideoBean>();
    public SyrenixRoomCurrent ext;
}
