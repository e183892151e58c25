/*
 * Lays out three third-party login buttons (WeChat, Weibo, QQ) and turns each platform's
 * authorization result into one server login. A click first checks the network, then starts that
 * platform's SDK flow. Weibo and QQ hand a token and user id straight to authLogin. WeChat's
 * sendWechatAuth only sends the request; loginWithWechatCode takes an authorization code from its
 * caller, exchanges it for an access token, and onWeixinToken forwards that token to authLogin.
 * The login reply lands in onLoginResponse on the main thread, which stores the session, reports a
 * stats event and finishes the host. The context must be an Activity, and the host must call
 * initThirdPartySdks and forward onNewIntent and onActivityResult.
 */
package com.syrenix.ledimview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import api.AuthExpiredObserver;
import api.RetrofitClient;
import api.SyrenixApi;
import api.TypeExclusion;

import app.analytics.StatsReporter;
import app.util.NetworkUtils2;
import app.util.ToastUtils;
import app.util.UserPrefs;

import com.google.gson.GsonBuilder;
import com.letv.android.young.client.R;
import com.syrenix.bean.LoginResponseBean;
import com.syrenix.bean.WeixinResponse;
import com.syrenix.db.ExcludedEntity;
import com.syrenix.db.ExcludedRecord;
import com.syrenix.share.SyreNixAuthListner;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 *
 * other login view
 *
 */
public class OtherLoginView extends LinearLayout implements View.OnClickListener,
        IWXAPIEventHandler {

    /** The platform codes of POST /auth-login; Weibo's 2 is SyreNixAuthListner's. */
    public static final int PLATFORM_WEIXIN = 1;
    public static final int PLATFORM_WEIBO = 2;
    public static final int PLATFORM_QQ = 3;

    private View wechatButton;
    private View qqButton;
    private View weiboButton;
    private Context context;
    private IWXAPI wxApi;
    private SsoHandler ssoHandler;
    private Tencent tencent;
    /**
     * Latest code given to loginWithWechatCode; onWeixinToken compares each reply's code against
     * it.
     */
    private String authCode;
    private Intent loginIntent;
    private AuthInfo authInfo;

    public OtherLoginView(Context context) {
        super(context);
        this.context = context;
    }

    public OtherLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public OtherLoginView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Buttons exist from here on. initThirdPartySdks must still run before any click, because
     * wxApi, ssoHandler and tencent are only created there.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * Creates all three SDK clients, so it must run before any click or callback. Calling it again
     * replaces the clients. The context is cast to Activity here and in loginQq, so a non-Activity
     * context throws ClassCastException.
     */
    public void initThirdPartySdks(Intent intent) {
        this.loginIntent = intent;
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
        wxApi.registerApp("YOUR_WX_APP_ID");

        // Passes the launching intent to the WeChat API so that a WeChat result carried by it is
        // dispatched to this view's onReq or onResp.
        wxApi.handleIntent(loginIntent, this);

        // The Weibo app key, redirect URL and a comma-separated scope list make up the AuthInfo
        // from which the SsoHandler below is built.
        authInfo = new AuthInfo(context, "YOUR_WEIBO_APP_KEY", "http://app.example/",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");

        ssoHandler = new SsoHandler((Activity) context, authInfo);

        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
    }

    private void initViews() {
        wechatButton = findViewById(R.id.user_login_wechat);
        weiboButton = findViewById(R.id.user_login_webo);
        qqButton = findViewById(R.id.user_login_qq);

        wechatButton.setOnClickListener(this);
        weiboButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The network check comes before every button, so when offline only a toast is shown and
        // no SDK is touched.
        if (!NetworkUtils2.isNetworkAvailable(context)) {             // 判断网络状况是否可以
            ToastUtils.show(R.string.net_error);
        } else {
            switch (v.getId()) {
                case R.id.user_login_wechat:                  //如果微信登录
                    if (wxApi.isWXAppInstalled()) {            //是否安装微信客户端
                        sendWechatAuth();
                    } else {
                        // if not installed notify
                        ToastUtils.show(R.string.not_install_weixinclient);
                    }
                    break;
                case R.id.user_login_webo:                    //如果微博登录
                    if (ssoHandler.isWeiboAppInstalled()) {             //判断微博客户端是否安装
                        // The SyreNixAuthListner subclass supplies the platform code itself, and
                        // that code later picks the stats "from" tag.
                        ssoHandler
                                .authorizeClientSso(new SyreNixAuthListner(context) {
                                    @Override
                                    public void onAccountLogin(int platform, String authToken, String userId) {
                                        authLogin(platform, authToken, userId);
                                    }
                                });         //这里是进行第三方的授权登录
                    } else {
                        ToastUtils.show(R.string.not_install_weiboclient);
                    }
                    break;
                case R.id.user_login_qq:
                    // QQ has no installed-app check here; loginQq starts the login directly.
                    loginQq();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The host activity must forward its own onNewIntent here. wxApi is used without a null check,
     * so call this only after initThirdPartySdks.
     */
    public void onNewIntent(Intent intent) {
        wxApi.handleIntent(intent, this);
    }

    /**
     * Must be called from the host's onActivityResult for Weibo SSO to complete. It does nothing
     * before initThirdPartySdks.
     */
    public void onWeiboActivityResult(int requestCode, int resultCode,
                                     Intent intentResult) {
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, intentResult);
        }

    }


    /**
     * 客户端请求微信的access_token
     *
     * @param code
     */
    public void loginWithWechatCode(String code) {

        // The code is kept so that a reply to an older request, for an older code, is ignored.
        this.authCode = code;
        // Sends the app id, secret, code and the "authorization_code" grant type. The request runs
        // on the IO scheduler and the reply is observed on the main thread.
        RetrofitClient.createService(SyrenixApi.class)
                .getWeixinToken("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET", code, "authorization_code")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AuthExpiredObserver<WeixinResponse>() {
                    @Override
                    public void onNext(WeixinResponse json) {
                        // Passing the captured code, not the field, is what lets onWeixinToken
                        // spot stale replies: after codes A then B, A's reply compares A with B
                        // and is dropped.
                        onWeixinToken(code, json);
                    }
                });
    }

    /**
     * wx auth
     */
    private void sendWechatAuth() {
        // Only sends the request with scope "snsapi_userinfo" and state "app_login"; no code comes
        // back from this method itself.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "app_login";
        wxApi.sendReq(req);
    }

    /**
     * qq auth
     */
    private void loginQq() {
        // Requests the "all" scope; a completed login carries the token and openid as JSON.
        tencent.login((Activity) context, "all", new IUiListener() {
            @Override
            public void onComplete(Object response) {
                // optString returns an empty string for a missing key, so authLogin receives ""
                // rather than null when the token or openid is absent.
                JSONObject json = (JSONObject) response;
                authLogin(PLATFORM_QQ, json.optString("access_token"), json.optString("openid"));
            }

            @Override
            public void onError(UiError error) {
                // Failure and cancel only show a toast; nothing reaches the server.
                ToastUtils.showToast("授权失败");
            }

            @Override
            public void onCancel() {
                ToastUtils.showToast("取消授权");
            }
        });
    }

    /**
     * Logs in with a third-party token; the reply is a password login's reply.
     */
    private void authLogin(final int platform, String authToken, String userId) {
        // The platform is final so the observer can carry it to onLoginResponse for the stats tag.
        // Observing on the main thread keeps the toasts and the finish on the UI thread.
        RetrofitClient.createService(SyrenixApi.class)
                .authLogin(platform, authToken, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AuthExpiredObserver<LoginResponseBean>() {
                    @Override
                    public void onNext(LoginResponseBean response) {
                        super.onNext(response);
                        onLoginResponse(platform, response);
                    }
                });
    }

    @Override
    public void onReq(BaseReq arg0) {
    }

    @Override
    public void onResp(BaseResp resp) {

    }

    private void onLoginResponse(int platform, LoginResponseBean response) {
        // After a success the hosting activity is finished whether or not the report below is
        // sent. The session is kept as the password login keeps it.
        if (response != null) {
            if (response.success) {
                // The token and the login flag are stored even when ext is null; only the uid,
                // letvId and user JSON depend on ext.
                UserPrefs.setToken(response.data.token);
                if (response.ext != null) {
                    UserPrefs.setUid(response.ext.id);
                    UserPrefs.setLetvId(response.ext.letvid);
                    // The user object is written as JSON with two TypeExclusion strategies built
                    // from ExcludedEntity and ExcludedRecord.
                    UserPrefs.setUser(new GsonBuilder().setExclusionStrategies(new TypeExclusion(null, ExcludedEntity.class),
                            new TypeExclusion(null, ExcludedRecord.class)).create().toJson(response.ext));
                }
                UserPrefs.setLogin(true);
                ToastUtils.show("登录成功");
                // The stats event is sent only when ext carries a non-empty id.
                if (response.ext != null
                        && !TextUtils.isEmpty(response.ext.id)) {

                    HashMap<String, String> map = new HashMap<String, String>();

                    map.put("uid", response.ext.id);

                    // Maps the platform code to the tag: 3 gives "qq", 2 gives "weibo", 1 gives
                    // "wechat", and any other value gives "unknow platform".
                    if (platform == PLATFORM_QQ) {
                        map.put("from", "qq");

                    } else if (platform == PLATFORM_WEIBO) {

                        map.put("from", "weibo");

                    } else if (platform == PLATFORM_WEIXIN) {
                        map.put("from", "wechat");
                    } else {

                        map.put("from", "unknow platform");
                    }

                    StatsReporter.reportEventWithProps("login", map);


                }

                ((Activity) context).finish();
            } else {
                // On an unsuccessful reply the server message is toasted and the host stays open.
                // A null reply does nothing at all.
                ToastUtils.show(response.message);
            }
        }
    }

    private void onWeixinToken(String code, WeixinResponse json) {

        // Only the reply for the current authCode is used.
        if (code.equals(authCode)) {   //判断是否为获取微信access_token的请求

            // A null reply or an empty access token ends the WeChat flow silently, without a
            // toast.
            if (json != null && !TextUtils.isEmpty(json.access_token)) {
                // Only the platform, token and openid reach the login.
                authLogin(PLATFORM_WEIXIN, json.access_token, json.openid);

            }
        }

    }

}
