/*
 * One viewer in a room's audience list: id, icon address, nickname, and int role and vip codes.
 */
package com.bean;

import java.io.Serializable;

public class SyrenixWatchUserBean implements Serializable {

	/** 用户id **/
	public String uid;
	/** 用户头像url **/
	public String icon;
	/** 用户昵称 **/
	public String nickname;
	/** 用户角色 **/
	public int role;
	/** vip角色 **/
	public int vip;

}
