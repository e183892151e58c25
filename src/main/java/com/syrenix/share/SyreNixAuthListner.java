/*
 * Turns a Weibo authorization result into an account login. A valid token is copied into a
 * SyrenixAccountBean, passed to the subclass through onAccountLogin and then saved with
 * ShareTokenStore. An invalid result, a cancel or an exception only shows a toast.
 */
package com.syrenix.share;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.util.ToastUtils;

import com.syrenix.bean.SyrenixAccountBean;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public abstract class SyreNixAuthListner implements WeiboAuthListener {
    private Context context;

    public SyreNixAuthListner(Context context) {
        this.context = context;
    }

    @Override
    public void onComplete(Bundle values) {
        Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(values);
        if (mAccessToken.isSessionValid()) {
            SyrenixAccountBean syrenixAccountBean = new SyrenixAccountBean();
            syrenixAccountBean.auth_key = "YOUR_WEIBO_APP_KEY";
            syrenixAccountBean.auth_token = mAccessToken.getToken();
            // The expiry time is stored as its decimal string.
            syrenixAccountBean.expires = mAccessToken.getExpiresTime()+"";
            syrenixAccountBean.user_id = mAccessToken.getUid();
            syrenixAccountBean.platform = 2;
            // The subclass is called before the token is saved, so code in onAccountLogin that
            // reads ShareTokenStore still sees the previous token.
            onAccountLogin(syrenixAccountBean.platform, syrenixAccountBean.auth_token, syrenixAccountBean.user_id);
            ShareTokenStore.saveTokenIfValid(context, mAccessToken);
        }else{
            // An invalid session may still carry a code, which is appended to the failure toast
            // when present.
            String code = values.getString("code");
            String message = "授权失败";
            if (!TextUtils.isEmpty(code)) {
                message = message + "\nObtained the code: " + code;
            }
            ToastUtils.showToast(message);
        }
    }

    public abstract void onAccountLogin(int platform, String authToken, String userId);

    @Override
    public void onCancel() {
        ToastUtils.showToast("取消授权");
    }

    @Override
    public void onWeiboException(WeiboException e) {
        ToastUtils.showToast("Auth exception : " + e.getMessage());
    }
}
