package com.syrenix.bean;

import java.io.Serializable;

/**
 * Same field set as SyrenixChatUserBean, kept as its own type.
 */
public class SyrenixWatchUserBean implements Serializable{

	public String uid;
	public String nickname;
	public String icon;
	public int vip;
	public int role;
	

}
