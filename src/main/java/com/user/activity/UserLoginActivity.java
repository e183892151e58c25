/*
 * Handles sign-in by username and password, with links to registration and password recovery and a
 * view for third-party sign-in. The login button checks the network, validates the fields and
 * sends the login request off the main thread. A loading dialog is shown and handed to
 * LoginSubscriber. Third-party flows receive intents, activity results and EventBus messages, and
 * the activity stays registered on the bus from onCreate to onDestroy. When opened with
 * EXTRA_NEED_LOGIN set, finishing also starts MainActivity.
 */
package com.user.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import api.CoinDetailApi;
import api.HttpClient;
import presenter.LoginPresenter;
import util.NetworkUtils;
import util.ToastUtil;

import com.app.SyreNixApplication;
import com.framework.foundation.BaseActivity;
import com.framework.notify.eventbus.EventBus;
import com.home.activity.MainActivity;
import com.letv.android.young.client.R;
import com.user.view.OtherLoginView;
import com.widget.view.LoadingDialog;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 用户登录
 * 
 */
public class UserLoginActivity extends BaseActivity implements
		OnClickListener, OnTouchListener {
	/**
	 * Boolean extra; when true, finish() also starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP.
	 */
	public static final String EXTRA_NEED_LOGIN = "needLogin";
	private LoginPresenter loginPresenter;
	private TextView titleView;
	private ImageView backButton;
	// 右上角的选项按钮
	private TextView registerText;
	// 登录按钮
	private Button loginButton;
	// 忘记密码按钮
	private TextView forgetPasswordText;
	// 整个布局
	private View bigLayout;
	// 用户名编辑框
	private EditText usernameInput;
	// 密码编辑框
	private EditText passwordInput;
	// 用户输入的用户名
	private String username;
	// 用户输入的密码
	private String password;
	// 第三方登录
	private OtherLoginView otherLoginView;
	private boolean needLogin;
	/**
	 * Static field that every onCreate reassigns.
	 */
	private static SharedPreferences userPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_login);
		initViews();
		userPreferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// 开启事件监听
		if (!EventBus.getDefault().isregister(this))
			EventBus.getDefault().register(this);
		needLogin = getIntent().getBooleanExtra(EXTRA_NEED_LOGIN, false);
	}

	/** 初始化View */
	private void initViews() {
		loginPresenter = new LoginPresenter(this);
		backButton = (ImageView) findViewById(R.id.user_top_view_back);
		titleView = (TextView) findViewById(R.id.user_top_view_title);
		registerText = (TextView) findViewById(R.id.user_top_view_right);
		bigLayout = findViewById(R.id.user_login_big_layout);
		loginButton = (Button) findViewById(R.id.user_login_btn);
		forgetPasswordText = (TextView) findViewById(R.id.user_login_forget);
		usernameInput = (EditText) findViewById(R.id.user_login_username);
		passwordInput = (EditText) findViewById(R.id.user_login_password);
		otherLoginView = (OtherLoginView) findViewById(R.id.other_login_view);

		registerText.setVisibility(View.VISIBLE);
		registerText.setText("注册");
		backButton.setOnClickListener(this);
		registerText.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		forgetPasswordText.setOnClickListener(this);
		bigLayout.setOnTouchListener(this);
		titleView.setText("登录");
		titleView.setVisibility(View.VISIBLE);
		// Passes the launch intent to the third-party view; intents delivered later arrive through
		// onNewIntent.
		otherLoginView.setup(getIntent(), true);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Intents delivered to this running instance are forwarded to the third-party login view.
		otherLoginView.handleIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Activity results are forwarded to the third-party view in the same way.
		otherLoginView.handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击注册按钮
		case R.id.user_top_view_right:
			Intent intent = new Intent(this, UserRegisterActivity.class);
			startActivity(intent);
			break;

		// 点击登录按钮
		case R.id.user_login_btn:
			// When offline, a toast is shown and the method returns before any validation.
			if (!NetworkUtils.isNetworkAvailable(this)) {
				ToastUtil.show(R.string.net_error);
				return;
			}
			login();
			break;

		// 点击忘记按钮
		case R.id.user_login_forget:
			Intent intent2 = new Intent(this, UserFindPasswordActivity.class);
			startActivity(intent2);
			break;

		// 点击back按钮
		case R.id.user_top_view_back:
			finish();
			break;
		}
	}

	/** 登录 */
	private void login() {
		username = usernameInput.getText().toString().trim();
		password = passwordInput.getText().toString().trim();
		// Checks run in order and stop at the first failure: empty account, empty password, a
		// password made only of CJK characters, then length. Trimming happens first, so
		// surrounding spaces do not count. Example: "abc12" (5 characters) fails the length check,
		// while "abcdef" goes on to the request.
		if (username == null || username.length() == 0) {
			ToastUtil.show("请输入账号");
			usernameInput.requestFocus();
		} else {
			if (password == null || password.length() == 0) {
				ToastUtil.show("请输入密码");
				passwordInput.requestFocus();
			} else {
				if (password.matches("^[\\u4e00-\\u9fa5]+$")) {
					ToastUtil.show("密码是6-16位的数字/字母/符号");
					passwordInput.requestFocus();
				} else if (password.length() >= 6 && password.length() <= 16) {
					final LoadingDialog dialog = new LoadingDialog(this, "请稍候...");
					dialog.show();
					// subscribeOn runs the request on the io scheduler and observeOn delivers
					// results on the main thread, so LoginSubscriber can touch views and the
					// dialog.
					HttpClient.create(CoinDetailApi.class)
							.login(username, password,
									SyreNixApplication.getDeviceId(this), "0", "0")
							.observeOn(AndroidSchedulers.mainThread())
							.subscribeOn(Schedulers.io())
							.subscribe(new LoginSubscriber(this, dialog));
				} else {
					ToastUtil.show("密码是6-16位的数字/字母/符号");
					passwordInput.requestFocus();
				}
			}
		}
	}

	@Override
	public void finish() {
		// MainActivity is started after super.finish(). With CLEAR_TOP, any activities above an
		// existing MainActivity in the task are closed.
		super.finish();
		if (needLogin) {
			Intent toMain = new Intent(this, MainActivity.class);
			toMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(toMain);
		}
		// Applies the slide transition to every finish, including the back button and the one
		// triggered from onEvent.
		overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
	}

	/** 事件处理 */
	public void onEvent(Object event) {
		// The cast is unconditional, so every event delivered here must be a Message. Code 10001
		// carries a String that is passed to the third-party view; 10003 closes the screen.
		Message msg_event = (Message) event;
		// 第三方登录授权回馈消息
		if (msg_event.what == 10001) {
			otherLoginView.requestAccessToken((String) msg_event.obj);
		} else if (msg_event.what == 10003) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops the bus from delivering events to a destroyed activity.
		if (EventBus.getDefault().isregister(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any touch on the outer layout hides the keyboard; returning false lets the touch still
		// reach other handlers.
		hideKeyboard();
		return false;
	}

	/** 隐藏键盘 */
	public void hideKeyboard() {
		usernameInput.clearFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// All views in the window share the same window token, so this hides the keyboard even
		// when the password field has focus.
		imm.hideSoftInputFromWindow(usernameInput.getWindowToken(), 0);
	}
}
