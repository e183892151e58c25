/*
 * Lets the user pick a gender. The current user arrives as a serialized bean, and its gender code
 * ("1", "2" or anything else) chooses which check icon shows. Taps on the two rows change the
 * selected code, and the finish button sends that code to the server even when it is unchanged. On
 * success the returned user replaces the stored user JSON, and the caller receives RESULT_USER_SEX
 * with a display label under "content". The loading dialog is created on first use, dismissed by
 * both callbacks and dismissed again in onDestroy.
 */
package com.syrenix.activity;

import com.syrenix.db.ExcludedEntity;
import com.syrenix.db.ExcludedRecord;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import api.AuthExpiredObserver;
import api.SyrenixApi;
import api.RetrofitClient;
import api.TypeExclusion;

import app.util.ToastUtils;
import app.util.UserPrefs;

import com.google.gson.ExclusionStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.syrenix.activity.base.SyreNixBaseActivity;
import com.syrenix.bean.SyrenixUserBean;
import com.syrenix.bean.base.BaseResultDataInfo;
import com.syrenix.widget.view.LoadingDialog2;
import com.letv.android.young.client.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 用户更改性别界面
 */
public class UserSexActivity extends SyreNixBaseActivity implements View.OnClickListener {
    /**
     * Result code (301) passed to setResult after a successful update.
     */
    public static final int RESULT_USER_SEX = 0x12d;
    /**
     * Despite the key name, this extra carries a serialized SyrenixUserBean.
     */
    public static final String EXTRA_USER_SEX = "user_sex";
    private LoadingDialog2 loadingDialog;

    private SyrenixUserBean user;
    private TextView finishButton;
    private ImageView backButton;
    private View manLayout;
    private View womanLayout;
    private ImageView manIcon;
    private ImageView womanIcon;
    /**
     * Selected gender code: "1" for the man row, "2" for the woman row, "0" when neither is
     * chosen; initViews sets its starting value.
     */
    private String gender;


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_user_sex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
    }

    private void initViews() {
        // The intent must carry a SyrenixUserBean with a non-null gender, because initViews calls
        // equals on it.
        user = (SyrenixUserBean) getIntent().getSerializableExtra(EXTRA_USER_SEX);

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

        // Any code other than "1" or "2", such as "0" or an empty string, shows no icon and
        // becomes "0".
        if (user.gender.equals("1")) {
            gender = "1";
            manIcon.setVisibility(View.VISIBLE);
            womanIcon.setVisibility(View.GONE);
        } else if (user.gender.equals("2")) {
            gender = "2";
            manIcon.setVisibility(View.GONE);
            womanIcon.setVisibility(View.VISIBLE);
        } else {
            gender = "0";
            manIcon.setVisibility(View.GONE);
            womanIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_sex_back:
                finish();
                break;
            case R.id.user_sex_finish:
                if (gender == null) {
                    gender = "0";
                }
                updateGender(gender);
                break;
            // Tapping a row only changes the local selection; nothing is sent until the finish
            // button is pressed.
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
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void updateGender(final String gender) {
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog2(this);
        }
        loadingDialog.show();
        RetrofitClient.createService(SyrenixApi.class)

                .updateGender(gender)

                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new AuthExpiredObserver<BaseResultDataInfo<SyrenixUserBean>>() {

            @Override
            public void onNext(BaseResultDataInfo<SyrenixUserBean> resultDataInfo) {
                handleResult(resultDataInfo);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On failure the dialog closes and the error message is shown; the selection is
                // kept for another try.
                loadingDialog.dismiss();
                ToastUtils.showToast(e.getMessage());
            }

            public void handleResult(BaseResultDataInfo<SyrenixUserBean> resultDataInfo) {
                // The base observer's onNext runs before the reply is examined.
                super.onNext(resultDataInfo);
                loadingDialog.dismiss();
                if (resultDataInfo != null) {
                    if (resultDataInfo.success) {
                        // The returned user is serialized with the two TypeExclusion strategies
                        // applied and saved as the stored user JSON.
                        Gson gson = new GsonBuilder()
                                .setExclusionStrategies(new ExclusionStrategy[]{new TypeExclusion(null, ExcludedEntity.class),
                                        new TypeExclusion(null, ExcludedRecord.class)})
                                .create();
                        String userJson = gson.toJson(resultDataInfo.data);
                        UserPrefs.setUser(userJson);
                        ToastUtils.showToast("用户性别修改成功");
                        Intent intent = new Intent();
                        // The label comes from this screen's selection rather than the returned
                        // user: "1" gives 男, "2" gives 女, anything else gives 保密.
                        if (UserSexActivity.this.gender.equals("1")) {
                            intent.putExtra("content", "男");
                        } else if (UserSexActivity.this.gender.equals("2")) {
                            intent.putExtra("content", "女");
                        } else {
                            intent.putExtra("content", "保密");
                        }
                        setResult(UserSexActivity.RESULT_USER_SEX, intent);
                        finish();
                    } else {
                        // On a failed reply the screen stays open with the server's message.
                        ToastUtils.showToast(resultDataInfo.message);
                    }
                }
            }
        });
    }
}
