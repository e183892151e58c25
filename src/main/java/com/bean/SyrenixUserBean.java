/*
 * Server-side user profile, including coin, trust and sign-in counters, most of them kept as
 * strings. getUser maps it onto the protocol USER type, converting the nested avatar through
 * SyrenixPicBean.getPhoto.
 */
package com.bean;

import com.home.protocol.USER;

import java.io.Serializable;

public class SyrenixUserBean implements Serializable {

	/** 用户id **/
	public String id;
	/** 用户名称 **/
	public String username;
	/** 昵称 **/
	public String nickname;
	/** 用户头像 **/
	public SyrenixPicBean avatar;
	/** 用户邮箱 **/
	public String email;
	/** 用户账户乐币总数 **/
	public String coin;
	/** 用户性别 **/
	public String gender;
	/** 用户手机 **/
	public String mobile;
	/** 用户状态，0--禁言，1--正常 **/
	public String status;
	/** 用户信任值 **/
	public String power;
	/** 用户当日最大信任值 **/
	public String max_power;
	/** 用户当日最大乐币 **/
	public String max_coin;
	/** 今天是否签到 **/
	public boolean is_signed;
	/** 用户当前连续签到天数 **/
	public int sign_count;
	/** 用户乐视id **/
	public String letvid;

	/**
	 * Every field except letvid is carried over to the new USER.
	 */
	public USER getUser() {
		USER user = new USER();
		// With no avatar, the USER avatar is left as constructed rather than filled with an empty
		// PHOTO.
		if (avatar != null) {
			user.avatar = avatar.getPhoto();
		}
		user.id = id;
		user.username = username;
		user.nickname = nickname;
		user.email = email;
		user.coin = coin;
		user.gender = gender;
		user.mobile = mobile;
		user.status = status;
		user.max_coin = max_coin;
		user.max_power = max_power;
		user.power = power;
		user.is_signed = is_signed;
		user.sign_count = sign_count;
		return user;
	}
}
