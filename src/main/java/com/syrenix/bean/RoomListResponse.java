/*
 * Result extending BaseResultInfo with a list of ChatRoomBean items, one more ChatRoomBean in ext
 * and paging in paged.
 */
package com.syrenix.bean;

import com.syrenix.bean.base.BaseResultInfo;
import com.syrenix.bean.base.SyrenixDataPage;

import java.util.List;

public class RoomListResponse extends BaseResultInfo {

    public List<ChatRoomBean> data;
    public ChatRoomBean ext;
    public SyrenixDataPage paged;
    
}
