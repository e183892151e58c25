/*
 * Edits the user's nickname: the USER arrives under EXTRA_USER_NAME, the field is prefilled, and
 * the finish button validates the trimmed text before NamePresenter sends it. A successful profile
 * reply returns the new name to the caller under "content" with RESULT_NAME_UPDATED, the code
 * UserInformationActivity checks.
 */
package com.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import http.HttpResponse;
import http.HttpResponseListener;
import presenter.NamePresenter;
import util.ToastUtil;

import com.framework.foundation.BaseActivity;
import com.home.protocol.USER;
import com.home.protocol.UsersProfilePutApi;
import com.letv.android.young.client.R;

/**
 * 用户昵称
 * 
 */
public class UserNameActivity extends BaseActivity implements OnClickListener,
		HttpResponseListener {

	/**
	 * Custom result code separate from RESULT_OK; callers must compare against this value.
	 */
	public static final int RESULT_NAME_UPDATED = 201;

	public static final String EXTRA_USER_NAME = "user_name";

	// 返回按钮
	private ImageView backButton;
	// 完成按钮
	private TextView finishButton;
	// 昵称编辑区
	private EditText contentInput;
	private USER user;

	private String name;

	private NamePresenter namePresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_name);
		initViews();
	}

	/** 初始化View */
	private void initViews() {
		user = (USER) getIntent().getSerializableExtra(EXTRA_USER_NAME);
		namePresenter = new NamePresenter(this);

		backButton = (ImageView) findViewById(R.id.user_name_back);
		finishButton = (TextView) findViewById(R.id.user_name_finish);
		contentInput = (EditText) findViewById(R.id.user_name_content);

		backButton.setOnClickListener(this);
		finishButton.setOnClickListener(this);

		if (user.nickname != null) {
			contentInput.setText(user.nickname);
			contentInput.requestFocus();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击返回按钮
		case R.id.user_name_back:
			finish();
			break;

		// 点击完成按钮
		case R.id.user_name_finish:
			name = contentInput.getText().toString().trim();
			if (name == null || name.length() == 0) {
				ToastUtil.show("请输入用户昵称");
			} else {
				// Allowed characters are CJK ideographs, underscore, ASCII letters and digits, and
				// a name made only of digits or only of underscores is rejected. Examples: "a_1"
				// passes, "123" and "__" fail, and "a b" fails because of the space.
				if (name.matches("^[\\u4e00-\\u9fa5_a-zA-Z0-9]+$")) {
					if (name.matches("^[0-9]+$") || name.matches("^[_]+$")) {
						ToastUtil.show("昵称不能只有数字或者只有下划线");
					} else {
						namePresenter.updateName(this, null, name);
					}

				} else {
					ToastUtil.show("只支持中英文，数字和“_”，火星文和颜文字现实功能开发进展中……");
				}
			}
			break;

		}
	}

	@Override
	public void OnHttpResponse(HttpResponse response) {
		if (response.getClass() == UsersProfilePutApi.class
				&& ((UsersProfilePutApi) response).response.success) {
			ToastUtil.show("用户昵称修改成功");
			Intent intent = new Intent();
			// name holds the text from the last finish tap, so the caller gets the value that was
			// just sent.
			intent.putExtra("content", name);
			setResult(RESULT_NAME_UPDATED, intent);
			finish();
		}
	}
}
