/*
 * Registers a new account by phone number and verification code, then logs the user in straight
 * away. Clicks are validated here and handed to presenters, which answer through OnHttpResponse. A
 * successful code request starts a 60-second countdown on the code button. A successful
 * registration triggers a login with the same mobile and password. A successful login closes this
 * screen and returns to MainActivity. Two tabs swap between the phone form and an SMS-sending form
 * and slide an indicator line under the chosen tab.
 */
package com.user.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import util.DisplayUtils;

import presenter.LoginPresenter;
import presenter.PageChangeListener;
import presenter.RegisterPresenter;

import tools.NetworkUtils;
import tools.ToastUtil;

import http.HttpResponse;
import http.HttpResponseListener;

import com.framework.foundation.BaseActivity;
import com.framework.foundation.WebViewActivity;
import com.framework.notify.eventbus.EventBus;
import com.home.activity.MainActivity;
import com.home.protocol.LoginPostApi;
import com.home.protocol.UsersPostApi;
import com.home.protocol.VerificationCodesPostApi;
import com.letv.android.young.client.R;

public class UserRegisterActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, HttpResponseListener {
	
	private RegisterPresenter registerPresenter;
	private LoginPresenter loginPresenter;
	private PageChangeListener codePresenter;
	private ImageView backButton;
	private TextView titleView;
	private View phoneLayout;
	private View smsLayout;
	private View protocolView;
	private View backgroundLayout;
	View tabLayout;
	private View tabLine;
	private TextView phoneTab;
	private TextView smsTab;
	private TextView getCodeButton;
	private Button registerButton,sendSmsButton;
	/**
	 * Rebuilt on every tab click; its start point is taken from currentOffset.
	 */
	private TranslateAnimation slideAnimation;
	/**
	 * Only created after a code request succeeds, so it stays null until then; onDestroy checks
	 * for that.
	 */
	private CodeCountDownTimer countDownTimer;
	/**
	 * Not written by this class's own methods; package visibility lets other classes in the
	 * package set it.
	 */
	int tabWidth;// used to position the tab indicator line
	/**
	 * The x position where the indicator was left by the last animation. fillAfter only keeps the
	 * line drawn at its end point while its layout stays at 0, so the next animation must start
	 * from here.
	 */
	private int currentOffset;
    private EditText mobileEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    private String mobile;
    private String code;
    private String password;
    /**
     * Intent extra key read in onCreate; it defaults to false when the extra is absent.
     */
    public static final String NEED_LOGIN = "needLogin";
    private boolean needLogin;//是否需要跳转登陆
    private static SharedPreferences sharedPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_register);
        initViews();
        sharedPrefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        needLogin = getIntent().getBooleanExtra(NEED_LOGIN, false);
    }

    private void initViews() {
    	registerPresenter = new RegisterPresenter(this);
    	loginPresenter = new LoginPresenter(this);
    	codePresenter = new PageChangeListener(this);
    	backButton = (ImageView) findViewById(R.id.user_top_view_back);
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
		sendSmsButton = (Button) findViewById(R.id.user_register_send_btn);
		mobileEdit = (EditText) findViewById(R.id.user_register_mobile);
		codeEdit = (EditText) findViewById(R.id.user_register_code);
		passwordEdit = (EditText) findViewById(R.id.user_register_password);
		backButton.setOnClickListener(this);
		phoneTab.setOnClickListener(this);
		smsTab.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		sendSmsButton.setOnClickListener(this);
		protocolView.setOnClickListener(this);
		backgroundLayout.setOnTouchListener(this);
		phoneLayout.setVisibility(View.VISIBLE);
		smsLayout.setVisibility(View.GONE);
		sendSmsButton.setVisibility(View.GONE);
		titleView.setText("注册");
		titleView.setVisibility(View.VISIBLE);
		// Handed this activity so the tab row can be handled once it has been measured, before its
		// first draw.
		tabLayout.getViewTreeObserver().addOnPreDrawListener(new RegisterTabPreDrawListener(this));
	}
    
	@Override
    public void onClick(View view) {
	 	switch(view.getId()){
		 	case R.id.user_register_phone:
		 		phoneLayout.setVisibility(View.VISIBLE);
		 		smsLayout.setVisibility(View.GONE);
		 		registerButton.setVisibility(View.VISIBLE);
		 		sendSmsButton.setVisibility(View.GONE);
		 		phoneTab.setTextColor(Color.parseColor("#333333"));
		 		smsTab.setTextColor(Color.parseColor("#999999"));
		 		// Slides from wherever the line was left back to 0. For example, with tabWidth 120
		 		// it runs from 240 to 0.
		 		slideAnimation = new TranslateAnimation(currentOffset, 0, 0, 0);
		 		slideAnimation.setDuration(300);
		 		slideAnimation.setFillEnabled(true);
		 		slideAnimation.setFillAfter(true);
		 		tabLine.startAnimation(slideAnimation);
		 		currentOffset = 0;
				break;
		 	case R.id.user_register_sms:
		 		phoneLayout.setVisibility(View.GONE);
		 		smsLayout.setVisibility(View.VISIBLE);
		 		registerButton.setVisibility(View.GONE);
		 		sendSmsButton.setVisibility(View.VISIBLE);
		 		phoneTab.setTextColor(Color.parseColor("#999999"));
		 		smsTab.setTextColor(Color.parseColor("#333333"));
		 		// Targets 2*tabWidth rather than tabWidth. With tabWidth 120 the line slides from
		 		// its current offset to 240.
		 		slideAnimation = new TranslateAnimation(currentOffset, 2*tabWidth, 0, 0);
		 		slideAnimation.setDuration(300);
		 		slideAnimation.setFillEnabled(true);
		 		slideAnimation.setFillAfter(true);
		 		tabLine.startAnimation(slideAnimation);
		 		currentOffset = 2*tabWidth;
				break;
		 	case R.id.user_register_getcode:
				mobile = mobileEdit.getText().toString().trim();
				if(mobile==null || mobile.length()==0){
					ToastUtil.showToast("请输入手机号");
					mobileEdit.requestFocus();
				}else if(!DisplayUtils.isMobileNumber(mobile)){
					ToastUtil.showToast("请输入正确的手机号");
					mobileEdit.requestFocus();
				}else {
					// The result arrives later in OnHttpResponse as a VerificationCodesPostApi.
					codePresenter.sendVerificationCode(UserRegisterActivity.this, mobile);
				}
				break;
		 	case R.id.user_register_send_btn:
		 		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:10690000000000"));
		 		intent.putExtra("sms_body", "");
		 		startActivity(intent);
				break;
		 	case R.id.user_register_btn:
		 		// The network is checked before any field validation, so offline users see only
		 		// the network error.
		 		if(NetworkUtils.isNetworkAvailable(UserRegisterActivity.this)){
					attemptRegister();
				}else {
					ToastUtil.showToast(R.string.net_error);
				}
				break;
		 	case R.id.letv_protocol:
				Intent intent_protocol = new Intent(this, WebViewActivity.class);
				intent_protocol.putExtra("weburl", "http://sso.nebula.example/user/protocol?sf=1&sc=0");
				intent_protocol.putExtra("webtitle", "星云服务使用协议");
				startActivity(intent_protocol);
				break;
		 	case R.id.user_top_view_back:
		 		this.finish();
		        break;
		 	default:
		 		break;
	 	}
    }
    
    /**
     * Checks run in a fixed order and stop at the first failure, which gets a toast and focus.
     * Order: mobile empty, mobile format, code empty, code length, password empty, password all
     * CJK, password length. The fields are stored so the later automatic login can reuse mobile
     * and password.
     */
    private void attemptRegister() {
		mobile = mobileEdit.getText().toString().trim();
		password = passwordEdit.getText().toString().trim();
		code = codeEdit.getText().toString().trim();
		if(mobile==null || mobile.length()==0){
			ToastUtil.showToast("请输入手机号");
			mobileEdit.requestFocus();
		}else if(!DisplayUtils.isMobileNumber(mobile)){
			ToastUtil.showToast("请输入正确的手机号");
			mobileEdit.requestFocus();
		}else if(code==null || code.length()==0){
			ToastUtil.showToast("请输入验证码");
			codeEdit.requestFocus();
		}else if(code.length()<4){
			ToastUtil.showToast("请输入至少四位验证码");
			codeEdit.requestFocus();
		}else if(password==null || password.length()==0){
			ToastUtil.showToast("请输入密码");
			passwordEdit.requestFocus();
		}else if(password.matches("^[\\u4e00-\\u9fa5]+$")){
			ToastUtil.showToast("密码是6-16位的数字/字母/符号");
			passwordEdit.requestFocus();
		}else if(password.length()<6 || password.length()>16){
			ToastUtil.showToast("密码是6-16位的数字/字母/符号");
			passwordEdit.requestFocus();
		}else {
			// The null argument is passed in the slot between mobile and password. The result
			// comes back as a UsersPostApi.
			registerPresenter.register(UserRegisterActivity.this, mobile, null, password, code);
		}
    }

	@Override
	public void OnHttpResponse(HttpResponse response) {
		// Responses are matched on their exact class, so a subclass of these APIs matches no
		// branch. A response with success false, or of any other class, is ignored without
		// feedback.
		if(response.getClass() == VerificationCodesPostApi.class){
			VerificationCodesPostApi api = (VerificationCodesPostApi)response;
			if(api.response.success){
				ToastUtil.showToast("已发送");
				getCodeButton.setBackgroundResource(R.drawable.rect_round_code_gray);
				getCodeButton.setClickable(false);
				// Runs 60 seconds with a tick every second. The button stays unclickable until
				// onFinish re-enables it.
				countDownTimer = new CodeCountDownTimer(60*1000, 1000);
				countDownTimer.start();
			}
		}else if(response.getClass() == UsersPostApi.class){
			UsersPostApi api = (UsersPostApi)response;
			if(api.response.success){
				ToastUtil.showToast("注册成功");
				// This chains registration into login using the values saved by attemptRegister.
				// If the user edits the fields meanwhile, the saved values are still used.
				loginPresenter.login(UserRegisterActivity.this, mobile, password, "0", "0", false);
			}
		}else if(response.getClass() == LoginPostApi.class){
			LoginPostApi api = (LoginPostApi)response;
			if(api.response.success){
				finish();
				Message msg = new Message();
				msg.what = 10003;
				// Broadcast on the default EventBus with what = 10003, for subscribers listening
				// for that code.
				EventBus.getDefault().post(msg);
				Intent intent = new Intent(UserRegisterActivity.this,MainActivity.class);
				// CLEAR_TOP brings an existing MainActivity forward and removes the activities
				// above it.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		}
	}

	@Override
    public boolean onTouch(View v, MotionEvent event) {
	    hideKeyboard();
        // Returning false leaves the touch unconsumed, so the background layout's normal handling
        // still runs after the keyboard is hidden.
        return false;
    }
	
	public void hideKeyboard() {
        mobileEdit.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token belongs to the window, so using mobileEdit's token closes the keyboard
        // whichever field had focus.
        imm.hideSoftInputFromWindow(mobileEdit.getWindowToken(), 0);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops later ticks from updating getCodeButton after the activity is
		// destroyed.
		if (null != countDownTimer) {
			countDownTimer.cancel();
		}
	}

	/**
	 * Inner class, so its callbacks write directly to the activity's getCodeButton.
	 */
	class CodeCountDownTimer extends CountDownTimer{

		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			getCodeButton.setText("重新发送");
			getCodeButton.setBackgroundResource(R.drawable.rect_round_code_yellow);
			getCodeButton.setClickable(true);
			getCodeButton.requestFocus();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates. The first tick arrives with just under 60000 ms left,
			// for example 59990 / 1000 = 59, so the label shows "已发送(59)".
			getCodeButton.setText("已发送("+millisUntilFinished/1000+")");
		}
		
	}
}
