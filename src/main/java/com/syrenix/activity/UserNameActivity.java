/*
 * Lets the user edit their nickname. The current user arrives as a serialized bean, the trimmed
 * input is checked locally when the finish button is pressed, and only a name that passes is sent
 * to the server. A successful reply replaces the stored user JSON in UserPrefs. The new name then
 * goes back to the caller under the "content" extra with result code RESULT_USER_NAME, and the
 * screen finishes. The loading dialog is created on first submit, shown for the request, dismissed
 * by either callback and dismissed again in onDestroy.
 */
package com.syrenix.activity;

import com.syrenix.db.ExcludedEntity;
import com.syrenix.db.ExcludedRecord;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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
 * 用户更改用户名界面
 */
public class UserNameActivity extends SyreNixBaseActivity implements View.OnClickListener {

    /**
     * Result code (201) passed to setResult after a successful update, so the caller's result
     * check must match this value rather than RESULT_OK.
     */
    public static final int RESULT_USER_NAME = 0xc9;
    /**
     * Despite the key name, this extra carries a serialized SyrenixUserBean, not a name string.
     */
    public static final String EXTRA_USER_NAME = "user_name";

    private TextView finishButton;
    private ImageView backButton;
    private EditText nameInput;

    private LoadingDialog2 loadingDialog;

    private SyrenixUserBean user;
    /**
     * Last submitted trimmed name; the success callback reads this field, not its own argument, to
     * fill the result extra.
     */
    private String name;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_user_name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        // The launching intent must carry a SyrenixUserBean under EXTRA_USER_NAME, or user is null
        // and the nickname read below throws.
        user = (SyrenixUserBean) getIntent().getSerializableExtra(EXTRA_USER_NAME);

        backButton = (ImageView) findViewById(R.id.user_name_back);
        finishButton = (TextView) findViewById(R.id.user_name_finish);
        nameInput = (EditText) findViewById(R.id.user_name_content);

        backButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);

        // The field is prefilled and focused only when the passed user has a nickname; otherwise
        // it keeps the layout's initial text.
        if (user.nickname != null) {
            nameInput.setText(user.nickname);
            nameInput.requestFocus();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_name_back:
                finish();
                break;
            case R.id.user_name_finish:
                name = nameInput.getText().toString().trim();
                if (name == null || name.length() == 0) {
                    ToastUtils.showToast("请输入用户昵称");
                } else {
                    // Checks run in order: non-empty; only CJK ideographs U+4E00 to U+9FA5, ASCII
                    // letters, digits and underscore; and not made only of digits or only of
                    // underscores. For example "小明_01" reaches updateNickname, "小明!" fails the
                    // character check, and "123" or "___" fail the last check.
                    if (!name.matches("^[\\u4e00-\\u9fa5_a-zA-Z0-9]+$")) {
                        ToastUtils.showToast("只支持中英文，数字和“_”，火星文和颜文字现实功能开发进展中……");
                    } else if (name.matches("^[0-9]+$") || name.matches("^[_]+$")) {
                        ToastUtils.showToast("昵称不能只有数字或者只有下划线");
                    } else {
                        updateNickname(name);
                    }
                }
                break;
        }
    }

    private void updateNickname(final String name) {
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog2(this);
        }
        loadingDialog.show();
        // The request runs on the io scheduler and its callbacks are delivered on the main thread,
        // so they can touch views and the dialog directly.
        RetrofitClient.createService(SyrenixApi.class)

                .updateNickname(name)

                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new AuthExpiredObserver<BaseResultDataInfo<SyrenixUserBean>>() {


            @Override
            public void onNext(BaseResultDataInfo<SyrenixUserBean> resultDataInfo) {
                // Routed through handleResult, which calls the base observer's onNext itself
                // before handling the reply.
                handleResult(resultDataInfo);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On failure the dialog closes and the throwable's message is toasted; the screen
                // stays open so the user can submit again.
                loadingDialog.dismiss();
                ToastUtils.showToast(e.getMessage());
            }

            public void handleResult(BaseResultDataInfo<SyrenixUserBean> resultDataInfo) {
                super.onNext(resultDataInfo);
                loadingDialog.dismiss();
                if (resultDataInfo != null) {
                    if (resultDataInfo.success) {
                        // The user returned by the server, not the edited text, becomes the stored
                        // copy: it is serialized with the two TypeExclusion strategies applied and
                        // saved as JSON through UserPrefs.
                        Gson gson = new GsonBuilder()
                                .setExclusionStrategies(new ExclusionStrategy[]{new TypeExclusion(null, ExcludedEntity.class),
                                        new TypeExclusion(null, ExcludedRecord.class)})
                                .create();
                        String userJson = gson.toJson(resultDataInfo.data);
                        UserPrefs.setUser(userJson);
                        ToastUtils.showToast("用户昵称修改成功");
                        Intent intent=new Intent();
                        intent.putExtra("content",UserNameActivity.this.name);
                        setResult(RESULT_USER_NAME,intent);
                        finish();
                    } else {
                        // A reply with success false keeps the screen open and shows the server's
                        // message; a null reply only closes the dialog.
                        ToastUtils.showToast(resultDataInfo.message);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is never created if the user leaves without submitting, hence the null check.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
