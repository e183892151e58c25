package com.bean;

import java.io.Serializable;

/**
 * All counters are strings here, unlike SyrenixUserBean.sign_count, which is an int.
 */
public class UserSignDataBean implements Serializable {

	/** 用户记分 **/
	public String power;
	/** 连续签到次数 **/
	public String sign_count;
	/** 乐币总数 **/
	public String coin;
	
}
