/*
 * Login result: status fields from the base class, the session token in data, and the user profile
 * in ext.
 */
package com.bean;

import com.bean.base.BaseResultInfo;

public class LoginResponseBean extends BaseResultInfo {
	// 登录会话信息 UserSessionBean
	public UserSessionBean data;
	// 用户基本信息 SyrenixUserBean
	public SyrenixUserBean ext;
}
