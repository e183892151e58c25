package com.user.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import http.HttpResponse;
import http.HttpResponseListener;
import http.JsonResponseListener;

import net.RequestCallback;

import account.LoginHelper;
import account.TokenRequester;

import util.NetworkUtils;
import util.ToastUtil;

import stats.PlayReporter;

import com.framework.notify.eventbus.EventBus;
import com.home.protocol.ACCOUNT;
import com.home.protocol.AuthLoginPostApi;
import com.home.protocol.ENUM_ACCOUNT_TYPE;
import com.letv.android.young.client.R;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * other login view
 *
 */
public class OtherLoginView extends LinearLayout implements View.OnClickListener,
        JsonResponseListener, HttpResponseListener, IWXAPIEventHandler {

    private View wechatButton;
    private View qqButton;
    private View weiboButton;
    private Context context;
    private IWXAPI wxApi;
    private SsoHandler ssoHandler;
    private Tencent tencent;
    private String authCode;
    private TokenRequester tokenRequester;
    private Intent loginIntent;
    private boolean notifyOnLogin = false;
    private AuthInfo authInfo;
    LoginHelper loginHelper;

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
     * Buttons and helpers exist from here on. setup must still run before any click, because
     * wxApi, ssoHandler and tencent are only created there.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * context must be an Activity, since the Weibo handler and QQ login cast it. The launching
     * intent goes to the WeChat API so that a result delivered with it is processed.
     */
    public void setup(Intent intent, boolean notifyOnLogin) {
        this.loginIntent = intent;
        this.notifyOnLogin = notifyOnLogin;
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
        wxApi.registerApp("YOUR_WX_APP_ID");

        wxApi.handleIntent(loginIntent, this);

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

        tokenRequester = new TokenRequester(context);
        tokenRequester.setListener(this);
        loginHelper = new LoginHelper(context);
    }

    @Override
    public void onClick(View v) {
        // Offline clicks only show a toast, and no login SDK is contacted.
        if (!NetworkUtils.isNetworkAvailable(context)) {             // 判断网络状况是否可以
            ToastUtil.show(R.string.net_error);
        } else {
            switch (v.getId()) {
                case R.id.user_login_wechat:                  //如果微信登录
                    // The WeChat request is sent only when its client is installed; Weibo likewise
                    // uses client SSO only.
                    if (wxApi.isWXAppInstalled()) {            //是否安装微信客户端
                        sendWechatAuth();
                    } else {
                        // if not installed notify
                        ToastUtil.show(R.string.not_install_weixinclient);
                    }
                    break;
                case R.id.user_login_webo:                    //如果微博登录
                    if (ssoHandler.isWeiboAppInstalled()) {             //判断微博客户端是否安装
                        ssoHandler
                                .authorizeClientSso(new WeiboAuthListener(this,
                                        context));         //这里是进行第三方的授权登录
                    } else {
                        ToastUtil.show(R.string.not_install_weiboclient);
                    }
                    break;
                case R.id.user_login_qq:
                    loginQq();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The host activity forwards new intents here so that WeChat callbacks reach onReq and onResp.
     */
    public void handleIntent(Intent intent) {
        wxApi.handleIntent(intent, this);
    }

    /**
     * Must be called from the host's onActivityResult for Weibo SSO to complete. It does nothing
     * before setup.
     */
    public void handleActivityResult(int requestCode, int resultCode,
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
    public void requestAccessToken(String code) {

        // The code is kept because onJsonResponse rebuilds the same URL to match the reply. A
        // newer code makes replies to older requests go unmatched.
        this.authCode = code;
        String urlBase = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code="
                + this.authCode + "&grant_type=authorization_code";

        tokenRequester.requestUrl(urlBase);
    }

    /**
     * wx auth
     */
    private void sendWechatAuth() {
        // Asks WeChat for user-info scope with the fixed state "app_login".
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "app_login";
        wxApi.sendReq(req);
    }

    /**
     * qq auth
     */
    private void loginQq() {
        // Requests the "all" scope; the outcome goes to QqLoginListener with this view.
        tencent.login((Activity) context, "all", new QqLoginListener(this));
    }

    @Override
    public void onReq(BaseReq arg0) {
    }

    @Override
    public void onResp(BaseResp resp) {

    }

    @Override
    public void OnHttpResponse(HttpResponse httpResp) {
        // Exact class match, so other responses are ignored. After a success the hosting activity
        // is finished whether or not the report below is sent.
        if (httpResp.getClass() == AuthLoginPostApi.class) {
            AuthLoginPostApi loginPostApi = ((AuthLoginPostApi) httpResp);
            if (loginPostApi.response.success) {
                ToastUtil.show("登录成功");
                // The message is posted only when setup asked for it.
                if (notifyOnLogin) {
                    Message msg = new Message();
                    msg.what = 10003;

                    EventBus.getDefault().post(msg);
                }
                // The login event is reported only with a non-empty user id. The request platform
                // maps to a label, and any other value is reported as "unknow platform".
                if (loginPostApi.response != null
                        && loginPostApi.response.ext != null
                        && !TextUtils.isEmpty(loginPostApi.response.ext.id)) {

                    HashMap<String, String> map = new HashMap<String, String>();

                    map.put("uid", loginPostApi.response.ext.id);

                    if (loginPostApi.request.platform == ENUM_ACCOUNT_TYPE.QQ
                            .value()) {
                        map.put("from", "qq");

                    } else if (loginPostApi.request.platform == ENUM_ACCOUNT_TYPE.WEIBO
                            .value()) {

                        map.put("from", "weibo");

                    } else if (loginPostApi.request.platform == ENUM_ACCOUNT_TYPE.WEIXIN
                            .value()) {
                        map.put("from", "wechat");
                    } else {

                        map.put("from", "unknow platform");
                    }

                    PlayReporter.onEvent("login", map);


                }

                ((Activity) context).finish();
            }
        }
    }

    @Override
    public void onJsonResponse(String reqUrl, JSONObject json, RequestCallback callback)
            throws JSONException {

        // Only the reply for the current authCode matches this full-URL suffix test.
        if (reqUrl
                .endsWith("https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code="
                        + authCode + "&grant_type=authorization_code")) {   //判断是否为获取微信access_token的请求

            if (json != null) {
                // getString throws JSONException when a key is missing, and that exception leaves
                // this method.
                String token = json.getString("access_token");
                String expires = json.getString("expires_in");
                String openId = json.getString("openid");

                ACCOUNT account = new ACCOUNT();
                account.auth_key = "YOUR_WX_APP_ID";
                account.auth_token = token;
                account.expires = expires;
                account.user_id = openId;
                account.platform = ENUM_ACCOUNT_TYPE.WEIXIN.value();

                // Only the platform, token and openid reach the login helper. The other ACCOUNT
                // fields are set but not passed on.
                loginHelper.login(this, account.platform,
                        account.auth_token, account.user_id);

            }
        }

    }

}
