package com.letv.android.client.webviewsdklib.bean;

/**
 * The user's account as the server returns it at sign-in (saved by LetvWebSDK.saveUserInfo).
 */
public class UserBean {
	public String uid;
	public String username;
	public String nickname;
	public String picture;
	public String score;
	public String mobile;
	public String email;
	public String ssouid;
	public String tv_token;
}
