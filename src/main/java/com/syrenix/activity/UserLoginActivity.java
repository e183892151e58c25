/*
 * Signs the user in with an account and password, or hands off to OtherLoginView for third-party
 * logins, and writes the resulting uid, token, id and user JSON into UserPrefs. login() checks the
 * input locally and, if it passes, posts the credentials with the device IMEI; a successful
 * response stores the session and calls finish(). finish() is overridden so exits through it
 * report the login state to a caller that asked for it. These include the back button, a
 * successful login and a result from another screen. When the screen was opened with needLogin,
 * finish() also returns to MainActivity. Third-party results reach OtherLoginView through
 * onNewIntent, onActivityResult and an EventBus message.
 */
package com.syrenix.activity;

import com.syrenix.db.ExcludedEntity;
import com.syrenix.db.ExcludedRecord;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import api.AuthExpiredObserver;
import api.SyrenixApi;
import api.RetrofitClient;
import api.TypeExclusion;

import app.analytics.StatsReporter;
import app.util.Constants;
import app.util.NetworkUtils2;
import app.util.ToastUtils;
import app.util.UserPrefs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.syrenix.activity.base.SyreNixBaseActivity;
import com.syrenix.app.SyreNixApplication;
import com.syrenix.bean.LoginResponseBean;
import com.syrenix.bean.base.BaseResultInfo;
import com.syrenix.ledimview.OtherLoginView;
import com.syrenix.widget.view.LoadingDialog2;
import com.letv.android.young.client.R;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserLoginActivity extends SyreNixBaseActivity implements
        View.OnClickListener, View.OnTouchListener {

    /**
     * Request code for the registration screen. Any screen that returns RESULT_CODE_LOGIN makes
     * this one finish.
     */
    private static final int REQUEST_CODE_REGISTER = 24;
    public static final int RESULT_CODE_LOGIN = 25;

    /**
     * Boolean intent extra. When it is true, leaving this screen opens MainActivity.
     */
    public static final String EXTRA_NEED_LOGIN = "needLogin";

    /**
     * Instance state captured by initIntentData; setLoginResult reads the request marker from it.
     */
    public Bundle savedBundle;
    private Button loginButton;
    private EditText usernameInput;
    private EditText passwordInput;
    private TextView forgetView;
    private ImageView backView;
    private TextView titleView;
    private TextView registerView;
    private View bigLayout;
    private OtherLoginView otherLoginView;
    private String username;
    private String password;
    private boolean needLogin;

    private LoadingDialog2 loadingDialog;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_user_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        needLogin = getIntent().getBooleanExtra(EXTRA_NEED_LOGIN, false);
    }

    @Override
    protected void initIntentData(Bundle savedInstanceState) {
        super.initIntentData(savedInstanceState);
        // Kept so setLoginResult can later read Constants.KEY_REQUEST from it.
        savedBundle = savedInstanceState;
    }

    private void initViews() {
        backView = (ImageView) findViewById(R.id.user_top_view_back);
        titleView = (TextView) findViewById(R.id.user_top_view_title);
        registerView = (TextView) findViewById(R.id.user_top_view_right);
        bigLayout = findViewById(R.id.user_login_big_layout);
        loginButton = (Button) findViewById(R.id.user_login_btn);
        forgetView = (TextView) findViewById(R.id.user_login_forget);
        usernameInput = (EditText) findViewById(R.id.user_login_username);
        passwordInput = (EditText) findViewById(R.id.user_login_password);
        otherLoginView = (OtherLoginView) findViewById(R.id.other_login_view);

        registerView.setVisibility(View.VISIBLE);
        registerView.setText("注册");
        backView.setOnClickListener(this);
        registerView.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        forgetView.setOnClickListener(this);
        bigLayout.setOnTouchListener(this);

        titleView.setText("登录");
        titleView.setVisibility(View.VISIBLE);

        // OtherLoginView gets the launching intent here; later intents reach it through
        // onNewIntent.
        otherLoginView.initThirdPartySdks(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        otherLoginView.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the Weibo handler first, whatever its request code.
        otherLoginView.onWeiboActivityResult(requestCode, resultCode, data);
        // A nested screen that reports a completed login closes this one as well, through the
        // overridden finish().
        if (resultCode == RESULT_CODE_LOGIN) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_login_btn:
                // Taps while offline show the network error and never reach validation.
                if (NetworkUtils2.isNetworkAvailable(this)) {
                    login();
                } else {
                    ToastUtils.show(R.string.net_error);
                }
                break;
            case R.id.user_login_forget:
                Intent intent = new Intent(this, UserFindPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.user_top_view_back:
                finish();
                break;
            case R.id.user_top_view_right:
                goToOthersForResult(UserRegisterActivity.class, null, REQUEST_CODE_REGISTER);
                break;
        }
    }

    /**
     * The order of checks decides the message: empty account, empty password, a password made only
     * of CJK ideographs, then a length outside 6 to 16. For example "abc12" has 5 characters and
     * is refused, while "abc123" passes. A password mixing letters and ideographs passes the regex
     * check and is judged only by length.
     */
    private void login() {
        username = usernameInput.getText().toString().trim();
        password = passwordInput.getText().toString().trim();
        if (username == null || username.length() == 0) {
            ToastUtils.show("请输入账号");
            usernameInput.requestFocus();
        } else if (password == null || password.length() == 0) {
            ToastUtils.show("请输入密码");
            passwordInput.requestFocus();
        } else if (password.matches("^[\\u4e00-\\u9fa5]+$")) {
            ToastUtils.show("密码是6-16位的数字/字母/符号");
            passwordInput.requestFocus();
        } else if (password.length() < 6 || password.length() > 16) {
            ToastUtils.show("密码是6-16位的数字/字母/符号");
            passwordInput.requestFocus();
        } else {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog2(UserLoginActivity.this);
            }
            loadingDialog.show();
            SyrenixApi syrenixApi = RetrofitClient.createService(SyrenixApi.class);
            // Sends the trimmed credentials with the device IMEI and two fixed "0" arguments; the
            // callbacks run on the main thread.
            syrenixApi.login(username, password, SyreNixApplication.getImei(UserLoginActivity.this), "0", "0")
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new AuthExpiredObserver() {
                        @Override
                        public void onNext(BaseResultInfo baseResultInfo) {
                            handleLoginResult((LoginResponseBean) baseResultInfo);
                        }

                        @Override
                        public void onNext(Object baseResultInfo) {
                            handleLoginResult((LoginResponseBean) baseResultInfo);
                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            loadingDialog.dismiss();
                            ToastUtils.show(e.getMessage());
                        }

                        // Called from both onNext overloads, so the response is handled whichever
                        // one the observer dispatches to.
                        public void handleLoginResult(LoginResponseBean bean) {
                            super.onNext(bean);
                            loadingDialog.dismiss();
                            if (bean != null) {
                                if (bean.success) {
                                    try {
                                        ToastUtils.show("登录成功");
                                        // Session values come from two parts of the response: uid
                                        // and letvid from ext, the token from data. UserPrefs is
                                        // filled before setLogin(true), so anything that reads the
                                        // login flag finds the uid, token and user already stored.
                                        UserPrefs.setUid(bean.ext.id);
                                        UserPrefs.setToken(bean.data.token);
                                        UserPrefs.setLetvId(bean.ext.letvid);
                                        Gson gson = new GsonBuilder().setExclusionStrategies(new TypeExclusion(null, ExcludedEntity.class),
                                                new TypeExclusion(null, ExcludedRecord.class)).create();
                                        UserPrefs.setUser(gson.toJson(bean.ext));
                                        UserPrefs.setLogin(true);
                                        // The stats event is sent only when ext carries a
                                        // non-empty id.
                                        if (bean.ext != null && !TextUtils.isEmpty(bean.ext.id)) {
                                            HashMap<String, String> props = new HashMap<>();
                                            props.put("uid", bean.ext.id);
                                            props.put("loginfrom", "letv");
                                            StatsReporter.reportEventWithProps("login", props);
                                        }
                                        finish();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // A failed login keeps the screen open and shows the server's
                                    // message.
                                    ToastUtils.show(bean.message);
                                }
                            }
                        }
                    });
        }
    }

    // When started with request code 17, report the login state back to the caller
    private void setLoginResult() {
        // Result 19 means logged in and 18 means not logged in. With no saved bundle, or any other
        // request value, no result is set.
        if (savedBundle != null && savedBundle.getInt(Constants.KEY_REQUEST) == 17) {
            if (UserPrefs.isLogin()) {
                setResult(19);
            } else {
                setResult(18);
            }
        }
    }

    @Override
    public void finish() {
        // The result has to be set before super.finish() for the caller to receive it.
        setLoginResult();
        super.finish();
        if (needLogin) {
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP brings an existing MainActivity forward and removes the screens above it,
            // instead of stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Subscribe
    public void onMessageEvent(Message msg) {
        // A message with what equal to 1 carries a WeChat code as a String in obj; other messages
        // are ignored.
        if (msg.what == 1) {
            otherLoginView.loginWithWechatCode((String) msg.obj);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touching the background hides the keyboard. Returning false leaves the touch unconsumed,
        // so the layout still handles it normally.
        hideKeyboard();
        return false;
    }

    public void hideKeyboard() {
        usernameInput.clearFocus();
        final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The username field's window token belongs to the whole window, so the keyboard closes
        // whichever field had focus.
        imm.hideSoftInputFromWindow(usernameInput.getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            // Closes a loading dialog still showing when the screen is destroyed.
            loadingDialog.dismiss();
        }
    }
}
