/*
 * Paged room list result: the rooms in data, a single featured room of the previous round in ext,
 * and paging state in paged.
 */
package com.bean;

import com.bean.base.BaseResultInfo;
import com.bean.base.SyrenixDataPage;

import java.util.List;

public class RoomListResponse extends BaseResultInfo {

	/** 直播间信息 **/
	public List<ChatRoomBean> data;
	/** 本期荣登导播间基本信息 **/
	public ChatRoomBean ext;
	/** 分页信息 **/
	public SyrenixDataPage paged;

}
