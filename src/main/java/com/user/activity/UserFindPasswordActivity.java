/*
 * Shows a password-recovery screen with two tabs, SMS and email, and the SMS panel is visible
 * first. Clicking a tab swaps which panel and button are shown and slides the underline view, with
 * lineOffset remembering where the last animation left it. The SMS button opens the messaging app
 * addressed to a fixed number with an empty body. The email button validates the typed address and
 * hands it to the presenter. The presenter replies through OnHttpResponse, which closes the screen
 * only on a successful reset-password reply.
 */
package com.user.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import helper.DisplayUtils;
import http.HttpResponse;
import http.HttpResponseListener;
import presenter.FindPasswordPresenter;
import util.ToastUtil;

import com.framework.foundation.BaseActivity;
import com.home.protocol.ResetPasswordPostApi;
import com.letv.android.young.client.R;

/**
 * 找回密码
 * 
 */
public class UserFindPasswordActivity extends BaseActivity implements
		OnClickListener, HttpResponseListener {

	private TextView titleView;
	private FindPasswordPresenter presenter;
	private ImageView backButton;
	private Button emailButton;
	private Button smsButton;
	// 邮箱input
	private EditText emailInput;
	// 邮箱layout
	private View emailLayout;
	// 短信layout
	private View smsLayout;
	private TextView smsTab;
	private TextView emailTab;
	private View tabLine;
	View tabs;
	private String email;
	/**
	 * Distance unit for the underline slide; the email tab's target position is twice this value.
	 */
	int tabWidth;
	/**
	 * Current x-translation of the tab underline in pixels, used as the start of the next
	 * animation so each slide begins where the previous one ended; 0 means the line is under the
	 * SMS tab.
	 */
	private int lineOffset;
	private int pendingState;
	private TranslateAnimation lineAnimation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_find_password);
		initViews();
	}

	/** 初始化View */
	private void initViews() {
		presenter = new FindPasswordPresenter(this);
		backButton = (ImageView) findViewById(R.id.user_top_view_back);
		titleView = (TextView) findViewById(R.id.user_top_view_title);
		smsTab = (TextView) findViewById(R.id.user_find_sms);
		emailTab = (TextView) findViewById(R.id.user_find_email);
		emailLayout = findViewById(R.id.user_find_email_layout);
		smsLayout = findViewById(R.id.user_find_sms_layout);
		tabLine = findViewById(R.id.user_find_tab_line);
		tabs = findViewById(R.id.tabs);

		emailInput = (EditText) findViewById(R.id.user_find_password);

		smsButton = (Button) findViewById(R.id.user_password_sms_btn);
		emailButton = (Button) findViewById(R.id.user_password_email_btn);
		backButton.setOnClickListener(this);
		smsButton.setOnClickListener(this);
		emailButton.setOnClickListener(this);
		smsTab.setOnClickListener(this);
		emailTab.setOnClickListener(this);
		titleView.setText("找回密码");
		titleView.setVisibility(View.VISIBLE);
		smsLayout.setVisibility(View.VISIBLE);
		smsButton.setVisibility(View.VISIBLE);
		emailLayout.setVisibility(View.GONE);
		emailButton.setVisibility(View.GONE);
		// A pre-draw listener fires after layout and before drawing, when the tab row already has
		// measured sizes.
		tabs.getViewTreeObserver().addOnPreDrawListener(
				new CloseDialogConfirmListener(this));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 点击短信找回标签
		case R.id.user_find_sms:
			smsLayout.setVisibility(View.VISIBLE);
			smsButton.setVisibility(View.VISIBLE);
			emailLayout.setVisibility(View.GONE);
			emailButton.setVisibility(View.GONE);
			smsTab.setTextColor(Color.parseColor("#333333"));
			emailTab.setTextColor(Color.parseColor("#999999"));

			// Slides from the line's current position back to 0. The animation does not move the
			// view's layout position, so fillAfter is what keeps the line at the end point instead
			// of snapping back.
			lineAnimation = new TranslateAnimation(lineOffset, 0, 0, 0);

			lineAnimation.setDuration(300);
			lineAnimation.setFillEnabled(true);
			lineAnimation.setFillAfter(true);
			tabLine.startAnimation(lineAnimation);
			lineOffset = 0;
			break;

		// 点击邮箱找回标签
		case R.id.user_find_email:
			smsLayout.setVisibility(View.GONE);
			smsButton.setVisibility(View.GONE);
			emailLayout.setVisibility(View.VISIBLE);
			emailButton.setVisibility(View.VISIBLE);
			smsTab.setTextColor(Color.parseColor("#999999"));
			emailTab.setTextColor(Color.parseColor("#333333"));

			// Example: with tabWidth 120 and the line under SMS, this animates from 0 to 240 and
			// records 240 as the new offset; clicking the email tab again animates from 240 to
			// 240.
			lineAnimation = new TranslateAnimation(lineOffset, tabWidth * 2, 0,
					0);

			lineAnimation.setDuration(300);
			lineAnimation.setFillEnabled(true);
			lineAnimation.setFillAfter(true);
			tabLine.startAnimation(lineAnimation);
			lineOffset = tabWidth * 2;
			break;

		// 点击短信找回
		case R.id.user_password_sms_btn:
			// ACTION_SENDTO with an smsto: URI opens the SMS app with the recipient filled in; the
			// user sends the message themselves.
			Intent data = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"
					+ "1069000000000000"));
			data.putExtra("sms_body", "");
			startActivity(data);
			break;

		// 点击邮箱找回
		case R.id.user_password_email_btn:
			// An empty field or a badly formed address shows a toast and refocuses the field. Only
			// an address that passes DisplayUtils.isValidEmail is sent, with this activity as the
			// listener for the reply.
			email = emailInput.getText().toString().trim();
			if (email == null || email.length() == 0) {
				ToastUtil.show("请输入邮箱地址");
				emailInput.requestFocus();
			} else {
				if (!DisplayUtils.isValidEmail(email)) {
					ToastUtil.show("邮箱格式不正确");
					emailInput.requestFocus();
				} else {
					presenter.sendResetEmail(this, email);
				}
			}
			break;

		// 点击标题栏的back按钮
		case R.id.user_top_view_back:
			finish();
			break;
		}
	}

	@Override
	public void OnHttpResponse(HttpResponse response) {
		// Compares the exact runtime class, so any other response type, and any unsuccessful
		// reply, is ignored and the screen stays open.
		if (response.getClass() == ResetPasswordPostApi.class
				&& ((ResetPasswordPostApi) response).response.success) {
			ToastUtil.show("发送成功");
			finish();
		}
	}
}
