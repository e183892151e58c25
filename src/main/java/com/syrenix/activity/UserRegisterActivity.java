/*
 * Registers a new account by phone number. The user requests an SMS code and fills in the code and
 * a password; a successful registration is followed at once by a login with the same mobile and
 * password. Login stores the token, ids and login flag in UserPrefs, sets RESULT_CODE_LOGIN and
 * brings MainActivity forward. The fields mobile, code and password hold the last values read from
 * the inputs and are shared by the click handler, the validation and the network callbacks. A
 * second tab swaps in an SMS layout whose button opens the messaging app, and an underline slides
 * between the two tabs.
 */
package com.syrenix.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import api.AuthExpiredObserver;
import api.SyrenixApi;
import api.RetrofitClient;

import app.util.CardUtils;
import app.util.SyrenixUtils;
import app.util.NetworkUtils2;
import app.util.ToastUtils;
import app.util.UserPrefs;

import com.syrenix.activity.base.SyreNixBaseActivity;
import com.syrenix.app.SyreNixApplication;
import com.syrenix.bean.LoginResponseBean;
import com.syrenix.bean.base.BaseResultInfo;
import com.syrenix.widget.view.LoadingDialog2;
import com.letv.android.young.client.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Registration screen with two tabs: a phone form (mobile, code, password) and an SMS tab that
 * opens the messaging app. setOnClickListener(this) compiles only because SyreNixBaseActivity is a
 * View.OnClickListener, and onClick below overrides it.
 */
public class UserRegisterActivity extends SyreNixBaseActivity implements View.OnTouchListener {

    public static final String EXTRA_NEED_LOGIN = "needLogin";

    private TextView titleView;
    private ImageView backView;
    private View phoneLayout;
    private View smsLayout;
    private View protocolView;
    private View backgroundLayout;
    private View tabLayout;
    private View tabLine;

    private TextView phoneTab;
    private TextView smsTab;
    private TextView getCodeButton;
    private Button registerButton;
    private Button sendButton;
    private EditText mobileInput;
    private EditText codeInput;
    private EditText passwordInput;

    private LoadingDialog2 loadingDialog;

    private String mobile;
    private String code;
    private String password;
    /**
     * Created anew on each successful code request and kept so onDestroy can cancel it.
     */
    private CodeCountDownTimer countDownTimer;
    private TranslateAnimation tabAnimation;
    /**
     * One fifth of the tab bar's measured width, refreshed by the pre-draw listener set in
     * initViews; zero until the first measure.
     */
    private int tabWidth;
    /**
     * Current x position of the tab underline, so the next slide starts where the last one ended:
     * 0 under the phone tab, tabWidth * 2 under the SMS tab.
     */
    private int tabOffset;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_user_register;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    private void initViews() {
        backView = (ImageView) findViewById(R.id.user_top_view_back);
        titleView = (TextView) findViewById(R.id.user_top_view_title);
        phoneLayout = findViewById(R.id.layout_register_phone);
        smsLayout = findViewById(R.id.layout_register_sms);
        protocolView = findViewById(R.id.letv_protocol);
        backgroundLayout = findViewById(R.id.user_register_bg_layout);
        tabLayout = findViewById(R.id.user_register_tab_layout);
        tabLine = findViewById(R.id.user_register_tab_line);

        phoneTab = (TextView) findViewById(R.id.user_register_phone);
        smsTab = (TextView) findViewById(R.id.user_register_sms);
        getCodeButton = (TextView) findViewById(R.id.user_register_getcode);
        registerButton = (Button) findViewById(R.id.user_register_btn);
        sendButton = (Button) findViewById(R.id.user_register_send_btn);
        mobileInput = (EditText) findViewById(R.id.user_register_mobile);
        codeInput = (EditText) findViewById(R.id.user_register_code);
        passwordInput = (EditText) findViewById(R.id.user_register_password);

        backView.setOnClickListener(this);
        phoneTab.setOnClickListener(this);
        smsTab.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        protocolView.setOnClickListener(this);
        // Touches on the background hide the keyboard; see onTouch.
        backgroundLayout.setOnTouchListener(this);

        // The screen starts on the phone tab, with the register button shown and the SMS send
        // button hidden.
        phoneLayout.setVisibility(View.VISIBLE);
        smsLayout.setVisibility(View.GONE);
        sendButton.setVisibility(View.GONE);
        titleView.setText("注册");
        titleView.setVisibility(View.VISIBLE);

        // The listener is never removed and returns true, so tabWidth is recomputed before every
        // draw and no draw is cancelled. For a 1000 px tab bar tabWidth is 200, and the SMS tab's
        // underline target is 400.
        tabLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int tabLayoutWidth = tabLayout.getMeasuredWidth();
                tabWidth = tabLayoutWidth / 5;
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                finish();
                break;
            case R.id.user_register_phone:
                phoneLayout.setVisibility(View.VISIBLE);
                smsLayout.setVisibility(View.GONE);
                registerButton.setVisibility(View.VISIBLE);
                sendButton.setVisibility(View.GONE);
                phoneTab.setTextColor(Color.parseColor("#333333"));
                smsTab.setTextColor(Color.parseColor("#999999"));
                // Slides the underline from its current offset back to 0. fillAfter keeps it drawn
                // at the end position, since the animation does not move the view itself.
                tabAnimation = new TranslateAnimation(tabOffset, 0, 0, 0);
                tabAnimation.setDuration(300);
                tabAnimation.setFillEnabled(true);
                tabAnimation.setFillAfter(true);
                tabLine.startAnimation(tabAnimation);
                tabOffset = 0;
                break;
            case R.id.user_register_sms:
                phoneLayout.setVisibility(View.GONE);
                smsLayout.setVisibility(View.VISIBLE);
                registerButton.setVisibility(View.GONE);
                sendButton.setVisibility(View.VISIBLE);
                phoneTab.setTextColor(Color.parseColor("#999999"));
                smsTab.setTextColor(Color.parseColor("#333333"));
                // Slides from the current offset to two tab widths; with tabWidth 200 that is 0 to
                // 400, and pressing the SMS tab again animates from 400 to 400.
                tabAnimation = new TranslateAnimation(tabOffset, tabWidth * 2, 0, 0);
                tabAnimation.setDuration(300);
                tabAnimation.setFillEnabled(true);
                tabAnimation.setFillAfter(true);
                tabLine.startAnimation(tabAnimation);
                tabOffset = tabWidth * 2;
                break;
            case R.id.user_register_getcode:
                // A code request needs only the mobile number, which must be non-empty and pass
                // CardUtils.isValidPhone.
                mobile = mobileInput.getText().toString().trim();
                if (mobile == null || mobile.length() == 0) {
                    ToastUtils.showToast("请输入手机号");
                    mobileInput.requestFocus();
                } else {
                    if (!CardUtils.isValidPhone(mobile)) {
                        ToastUtils.showToast("请输入正确的手机号");
                        mobileInput.requestFocus();
                    } else {
                        requestSmsCode(mobile);
                    }
                }
                break;
            case R.id.user_register_send_btn:
                // Opens the messaging app with a fixed recipient and an empty body; nothing is
                // sent from here, and this screen gets no result back.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:10690000000000"));
                intent.putExtra("sms_body", "");
                startActivity(intent);
                break;
            case R.id.user_register_btn:
                // Network availability is checked only for registration; code requests and the
                // protocol page go ahead without this check.
                if (NetworkUtils2.isNetworkAvailable(this)) {
                    submitRegistration();
                } else {
                    ToastUtils.showToast(R.string.net_error);
                }
                break;
            case R.id.letv_protocol:
                SyrenixUtils.openWebView("http://sso.example/user/protocol?sf=1&sc=0", this);
                break;
            default:
                break;
        }
    }


    /**
     * Re-reads all three inputs and checks them in a fixed order, stopping at the first failure
     * with a toast and focus on that input. The mobile must be present and valid, the code present
     * and at least 4 characters, and the password present, not made only of CJK ideographs, and 6
     * to 16 characters long. For example, a password of "abc" fails the length check, while
     * "abc123" passes and is sent.
     */
    private void submitRegistration() {
        mobile = mobileInput.getText().toString().trim();
        password = passwordInput.getText().toString().trim();
        code = codeInput.getText().toString().trim();
        if (mobile == null || mobile.length() == 0) {
            ToastUtils.showToast("请输入手机号");
            mobileInput.requestFocus();
        } else {
            if (!CardUtils.isValidPhone(mobile)) {
                ToastUtils.showToast("请输入正确的手机号");
                mobileInput.requestFocus();
            } else {
                if (code == null || code.length() == 0) {
                    ToastUtils.showToast("请输入验证码");
                    codeInput.requestFocus();
                } else {
                    if (code.length() < 4){
                        ToastUtils.showToast("请输入至少四位验证码");
                        codeInput.requestFocus();
                    }else {
                        if (password == null || password.length() == 0) {
                            ToastUtils.showToast("请输入密码");
                            passwordInput.requestFocus();
                        } else {
                            if (password.matches("^[\\u4e00-\\u9fa5]+$")) {
                                ToastUtils.showToast("密码是6-16位的数字/字母/符号");
                                passwordInput.requestFocus();
                            } else {
                                if (password.length() < 6 || password.length() > 16) {
                                    ToastUtils.showToast("密码是6-16位的数字/字母/符号");
                                    passwordInput.requestFocus();
                                } else {
                                    // The second argument is passed as null; the call carries the
                                    // mobile, the password and the code.
                                    register(mobile, null, password, code);
                                }
                            }
                        }
                    }

                }
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event unconsumed, so the background view's normal touch
        // handling still runs.
        hideKeyboard();
        return false;
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard() {
        mobileInput.clearFocus();
        // The window token is shared by every view in the window, so the mobile field's token
        // hides the keyboard whichever field had focus; only the mobile field's focus is cleared.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 隐藏软键盘
        imm.hideSoftInputFromWindow(mobileInput.getWindowToken(), 0);

    }

    /**
     * Called only after a successful registration, with fixed "0" values for the captcha key and
     * code.
     */
    private void login(String account, String password, String captchakey, String vcode) {
        RetrofitClient.createService(SyrenixApi.class)

                .login(account, password, SyreNixApplication.getImei(this), captchakey, vcode)

                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new AuthExpiredObserver<LoginResponseBean>() {

            @Override
            public void onNext(LoginResponseBean loginResponseBean) {
                handleLoginResult(loginResponseBean);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtils.showToast(e.getMessage());
            }

            public void handleLoginResult(LoginResponseBean loginResponseBean) {
                // The base observer's onNext runs first, before the reply is inspected.
                super.onNext(loginResponseBean);
                if (loginResponseBean != null) {
                    if (loginResponseBean.success) {
                        // A successful reply must carry both data and ext, since their fields are
                        // read without null checks.
                        UserPrefs.setToken(loginResponseBean.data.token);
                        UserPrefs.setLetvId(loginResponseBean.ext.letvid);
                        UserPrefs.setUid(loginResponseBean.ext.id);
                        UserPrefs.setLogin(true);
                        // The caller receives RESULT_CODE_LOGIN from setResult. CLEAR_TOP reuses an existing
                        // MainActivity and clears the activities above it.
                        setResult(UserLoginActivity.RESULT_CODE_LOGIN);
                        finish();
                        Intent gotoHome = new Intent(UserRegisterActivity.this, MainActivity.class);
                        gotoHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(gotoHome);
                    } else {
                        ToastUtils.showToast(loginResponseBean.message);
                    }
                }
            }
        });
    }

    private void register(String account, String networkbroadphone, String password, String vcode) {
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog2(this);
        }
        // The dialog is shared with requestSmsCode and created on first use; each request shows it
        // and each callback dismisses it.
        loadingDialog.show();
        RetrofitClient.createService(SyrenixApi.class).

                register(account, networkbroadphone, password, vcode)

                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new AuthExpiredObserver<BaseResultInfo>() {


            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                loadingDialog.dismiss();
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onNext(BaseResultInfo baseResultInfo) {
                super.onNext(baseResultInfo);
                // A null reply only closes the dialog; a failed one keeps the form filled and
                // shows the server message.
                loadingDialog.dismiss();
                if (baseResultInfo != null) {

                    if (baseResultInfo.success) {
                        // The login flag, token, ids and navigation come from the login call that
                        // follows.
                        ToastUtils.showToast("注册成功");
                        // Uses the password field, which holds the value checked in
                        // submitRegistration, so the login uses the password just registered.
                        login(mobile, UserRegisterActivity.this.password, "0", "0");
                    } else {
                        ToastUtils.showToast(baseResultInfo.message);
                    }
                }
            }
        });
    }


    private void requestSmsCode(String account) {
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog2(this);
        }
        loadingDialog.show();
        RetrofitClient.createService(SyrenixApi.class)

                .sendVerificationCode(account)

                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new AuthExpiredObserver<BaseResultInfo>() {


            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                loadingDialog.dismiss();
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onNext(BaseResultInfo baseResultInfo) {
                super.onNext(baseResultInfo);
                loadingDialog.dismiss();
                if (baseResultInfo != null) {
                    if (baseResultInfo.success) {
                        ToastUtils.showToast("已发送");
                        // The button is greyed and made unclickable until the countdown finishes,
                        // which blocks repeat requests for 60 s.
                        getCodeButton.setBackgroundResource(R.drawable.rect_round_code_gray);
                        getCodeButton.setClickable(false);
                        // 60 s with a tick every 1 s.
                        countDownTimer = new CodeCountDownTimer(COUNTDOWN_MILLIS, COUNTDOWN_INTERVAL);
                        countDownTimer.start();
                    } else {
                        ToastUtils.showToast(baseResultInfo.message);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
        if (null != countDownTimer) {
            // Cancelling stops further onTick and onFinish calls, which would otherwise keep
            // updating the button after the screen is gone.
            countDownTimer.cancel();
        }
    }

    /**
     * Drives the get-code button's label during the wait; it is an inner class so it can reach
     * getCodeButton.
     */
    class CodeCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Returns the button to its clickable yellow state with a resend label.
            getCodeButton.setText("重新发送");
            getCodeButton.setBackgroundResource(R.drawable.rect_round_code_yellow);
            getCodeButton.setClickable(true);
            getCodeButton.requestFocus();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates the time left to whole seconds, so 45,300 ms shows as 45.
            getCodeButton.setText("已发送(" + millisUntilFinished / 1000 + ")");
        }
    }

    /**
     * The values passed to CodeCountDownTimer in requestSmsCode.
     */
    public final static int COUNTDOWN_MILLIS = 60000;
    public final static int COUNTDOWN_INTERVAL = 1000;
}
