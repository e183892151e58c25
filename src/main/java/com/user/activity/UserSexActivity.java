/*
 * Lets the user pick a gender and saves it through ProfilePresenter. The starting choice comes
 * from a USER passed in the launching intent. The selection is kept as a code: "1" for male, "2"
 * for female, "0" otherwise. After a successful update, the activity returns the matching label to
 * its caller and closes.
 */
package com.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import http.HttpResponse;
import http.HttpResponseListener;

import presenter.ProfilePresenter;
import tools.ToastUtil;

import com.framework.foundation.BaseActivity;
import com.home.protocol.USER;
import com.home.protocol.UsersProfilePutApi;
import com.letv.android.young.client.R;

public class UserSexActivity extends BaseActivity implements View.OnClickListener, HttpResponseListener {
	/**
	 * Intent extra key under which the caller must put a Serializable USER with a non-null gender.
	 */
	public static final String USER_SEX_KEY = "user_sex";
	/**
	 * Result code sent with setResult after a successful save. Callers compare against it in
	 * onActivityResult.
	 */
	public static final int SEX_RESULT_CODE = 301;
	private ProfilePresenter profilePresenter;
    private ImageView backButton;
    private TextView finishButton;
    private View manLayout;
    private View womanLayout;
    private ImageView manIcon;
    private ImageView womanIcon;
    private USER user;
	private String gender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_sex);
        initViews();
    }

    private void initViews() {
    	user = (USER)getIntent().getSerializableExtra(USER_SEX_KEY);
    	profilePresenter = new ProfilePresenter(this);
		backButton = (ImageView) findViewById(R.id.user_sex_back);
		finishButton = (TextView) findViewById(R.id.user_sex_finish);
		manLayout = findViewById(R.id.user_man_layout);
		womanLayout = findViewById(R.id.user_woman_layout);
		manIcon = (ImageView) findViewById(R.id.sex_man);
		womanIcon = (ImageView) findViewById(R.id.sex_woman);
		backButton.setOnClickListener(this);
		finishButton.setOnClickListener(this);
		manLayout.setOnClickListener(this);
		womanLayout.setOnClickListener(this);
		// Any value other than "1" or "2" is shown with neither icon and treated as "0".
		if(user.gender.equals("1")){
			gender = "1";
			manIcon.setVisibility(View.VISIBLE);
    		womanIcon.setVisibility(View.GONE);
		}else if(user.gender.equals("2")){
			gender = "2";
			manIcon.setVisibility(View.GONE);
    		womanIcon.setVisibility(View.VISIBLE);
		}else {
			gender = "0";
			manIcon.setVisibility(View.GONE);
    		womanIcon.setVisibility(View.GONE);
		}
	}

	@Override
    public void onClick(View view) {
	 	switch(view.getId()){
		 	case R.id.user_man_layout:
		 		manIcon.setVisibility(View.VISIBLE);
	    		womanIcon.setVisibility(View.GONE);
	    		gender = "1";
				break;
		 	case R.id.user_woman_layout:
		 		manIcon.setVisibility(View.GONE);
	    		womanIcon.setVisibility(View.VISIBLE);
	    		gender = "2";
				break;
		 	case R.id.user_sex_finish:
		 		// The default is kept in case gender was never set before saving.
		 		if(gender == null){
		 			gender = "0";
		 		}
		 		// The null argument is passed in the slot after gender. The result arrives in
		 		// OnHttpResponse as a UsersProfilePutApi.
		 		profilePresenter.updateProfile(this, gender, null);
				break;
		 	case R.id.user_sex_back:
		 		this.finish();
		        break;
		 	default:
		 		break;
	 	}
    }

	@Override
	public void OnHttpResponse(HttpResponse response) {
		if(response.getClass() == UsersProfilePutApi.class){
			UsersProfilePutApi api = (UsersProfilePutApi)response;
			if(api.response.success){
				ToastUtil.showToast("用户性别修改成功");
				Intent intent = new Intent();
				// Maps the saved code to a display label. For example, "2" returns "女", and "0" or
				// any other value returns "保密".
				if(gender.equals("1")){
					intent.putExtra("content", "男");
				}else if(gender.equals("2")){
					intent.putExtra("content", "女");
				}else {
					intent.putExtra("content", "保密");
				}
				// The label is returned under the "content" extra. Nothing is returned if the
				// update fails, so the screen stays open.
				setResult(SEX_RESULT_CODE, intent);
				finish();
			}
		}
	}
}
