package com.syrenix.bean;

import java.io.Serializable;

/**
 * Same field set as SyrenixWatchUserBean, but a separate type.
 */
public class SyrenixChatUserBean implements Serializable{

	public String uid;
	public String nickname;
	public String icon;
	public int vip;
	public int role;
	
}
