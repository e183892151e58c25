/*
 * Turns Weibo SDK authorization callbacks into an app result. When onComplete gets a valid token,
 * it reports the platform, token and user id through the abstract onSuccess, then stores the token
 * with AccessTokenKeeper. An invalid token, a cancellation or an SDK exception only shows a toast.
 * The constructor's Context is used only to store the token.
 */
package com.share;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import util.ToastUtil;

import com.home.protocol.ACCOUNT;
import com.home.protocol.ENUM_ACCOUNT_TYPE;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * 
 * 功能说明： 授权监听
 */
public abstract class SyreNixAuthListner implements WeiboAuthListener {

	private Context mContext; // 上下文

	public SyreNixAuthListner(Context context) {
		this.mContext = context;
	}

	@Override
	public void onComplete(Bundle values) {
		// 从 Bundle 中解析 Token
		Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
		if (accessToken.isSessionValid()) {
			ACCOUNT account = new ACCOUNT();
			account.auth_key = "YOUR_WEIBO_APP_KEY";
			account.auth_token = accessToken.getToken();
			account.expires = accessToken.getExpiresTime() + "";
			account.user_id = accessToken.getUid();
			account.platform = ENUM_ACCOUNT_TYPE.WEIBO.value();

			// onSuccess runs before the token is saved, so an exception thrown from it leaves the
			// token unstored.
			onSuccess(account.platform, account.auth_token, account.user_id);

			// 保存 Token
			AccessTokenKeeper.writeAccessToken(mContext, accessToken);
		} else {
			// When the session is invalid, any non-empty "code" in the bundle is added to the
			// failure toast.
			String code = values.getString("code");
			String message = "授权失败";
			if (!TextUtils.isEmpty(code)) {
				message = message + "\nObtained the code: " + code;
			}
			ToastUtil.show(message);
		}
	}

	@Override
	public void onCancel() {
		ToastUtil.show("取消授权");
	}

	@Override
	public void onWeiboException(WeiboException e) {
		ToastUtil.show("Auth exception : " + e.getMessage());
	}

	/*
	 * 成功
	 */
	public abstract void onSuccess(int platform, String key, String value);
}
