/*
 * Holds one live room as the server returns it, with its creator and cover as nested beans, and
 * turns it into the protocol ROOM type through getPreRoom.
 */
package com.bean;

import com.home.protocol.ROOM;

import java.io.Serializable;

public class ChatRoomBean implements Serializable {
	/** 创建用户Vo **/
	public SyrenixUserBean user;
	/** id **/
	public String id;
	/** 封面相关 **/
	public SyrenixPicBean cover;
	/** 直播状态 取值为(earlier-荣登上期|start-即将开始|running-直播中|ended-已落幕)按这个顺序 **/
	public int status;
	/** 直播间名称 **/
	public String name;
	/** 直播间开播时间 **/
	public long time;
	/** 直播间状态 earlier（未直播） start(未搜索到有效导播) running（直播中） ended（结束） **/
	public String current;
	/** 直播间描述 **/
	public String intro;
	/** 房间创建时间 **/
	public String created_at;
	/** 1-文字，2-图片，3-超链接 **/
	public int announcement_type;
	/** 聊天室公告 **/
	public String announcement;
	/** 直播间在线人数 **/
	public int viewing_num;
	
	/**
	 * Copies each scalar field one by one; viewing_num is the one field not carried into the ROOM.
	 */
	public ROOM getPreRoom() {
		ROOM room = new ROOM();
		room.id = id;
		room.status = status;
		room.name = name;
		room.time = time;
		room.current = current;
		room.intro = intro;
		room.created_at = created_at;
		room.announcement_type = announcement_type;
		room.announcement = announcement;
		// When the nested cover or user bean is null, the matching ROOM field is left as the new
		// ROOM holds it.
		if (cover != null) {
			room.cover = cover.getPhoto();
		}
		if (user != null) {
			room.user = user.getUser();
		}
		return room;
	}
	
}
