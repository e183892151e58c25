/*
 * Audience data for a room: the viewer list plus a total count reported apart from the list.
 */
package com.bean;

import java.io.Serializable;
import java.util.List;

public class SyrenixWatchUserResponse implements Serializable{
	/**
	 * 返回直播间的观众列表
	 */
	public List<SyrenixWatchUserBean> list;
	/**
	 * 已观众总数
	 */
	public int count;
}
