/*
 * Lets the user recover a password from one of two tabs: an SMS tab whose button opens the
 * messaging app addressed to a fixed number, and an email tab that checks the typed address and
 * posts it to the reset endpoint. onClick routes every tap. Tab taps swap which layout and button
 * are visible, recolor the tab labels and slide the indicator line, while the email button
 * validates before calling resetPassword. The indicator position is kept in lineOffset and the
 * step size in tabWidth, which is only known once the tab bar has been measured, so a pre-draw
 * listener fills it in. A loading dialog covers the request and is dismissed on response, on error
 * or when the screen is destroyed.
 */
package com.syrenix.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import api.AuthExpiredObserver;
import api.SyrenixApi;
import api.RetrofitClient;

import app.util.CardUtils;
import app.util.ToastUtils;

import com.syrenix.activity.base.SyreNixBaseActivity;
import com.syrenix.bean.base.BaseResultInfo;
import com.syrenix.widget.view.LoadingDialog2;
import com.letv.android.young.client.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserFindPasswordActivity extends SyreNixBaseActivity {

    private ImageView backView;
    private TextView title;
    private TextView smsTab;
    private TextView emailTab;
    private View emailLayout;
    private View smsLayout;
    private View tabLine;
    private View tabs;
    private Button smsButton;
    private Button emailButton;
    private EditText emailInput;

    private String email;

    /**
     * Current x offset in pixels of the indicator line: 0 under the SMS tab, or tabWidth * 2 under
     * the email tab. It is the start point of the next slide animation.
     */
    private int lineOffset;
    /**
     * Holds a fifth of the measured tab bar width and stays 0 until the first pre-draw pass. With
     * a 500px bar it is 100, so the email position is 200px.
     */
    private int tabWidth;

    /**
     * Created lazily on the first reset request and reused for later ones.
     */
    private LoadingDialog2 loadingDialog;
    private TranslateAnimation animation;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_user_find_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        backView = (ImageView) findViewById(R.id.user_top_view_back);
        title = (TextView) findViewById(R.id.user_top_view_title);
        smsTab = (TextView) findViewById(R.id.user_find_sms);
        emailTab = (TextView) findViewById(R.id.user_find_email);
        emailLayout = findViewById(R.id.user_find_email_layout);
        smsLayout = findViewById(R.id.user_find_sms_layout);
        tabLine = findViewById(R.id.user_find_tab_line);
        tabs = findViewById(R.id.tabs);
        emailInput = (EditText) findViewById(R.id.user_find_password);
        smsButton = (Button) findViewById(R.id.user_password_sms_btn);
        emailButton = (Button) findViewById(R.id.user_password_email_btn);
        // Every clickable view reports to this activity's onClick, which tells them apart by view
        // id.
        backView.setOnClickListener(this);
        smsButton.setOnClickListener(this);
        emailButton.setOnClickListener(this);
        smsTab.setOnClickListener(this);
        emailTab.setOnClickListener(this);

        title.setText("找回密码");
        title.setVisibility(View.VISIBLE);
        // The screen starts on the SMS tab; the email layout and its button stay hidden until the
        // email tab is tapped.
        smsLayout.setVisibility(View.VISIBLE);
        smsButton.setVisibility(View.VISIBLE);
        emailLayout.setVisibility(View.GONE);
        emailButton.setVisibility(View.GONE);

        // The measured width is not known during onCreate, so the step is computed just before
        // drawing. The listener is never removed, so it recomputes on each pre-draw and keeps
        // tabWidth in line with the bar's current width. Returning true lets the draw go ahead.
        tabs.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // the tab indicator moves in steps of a fifth of the tab bar width
                int tabsWidth = tabs.getMeasuredWidth();
                tabWidth = tabsWidth / 5;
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
            case R.id.user_password_sms_btn:
                // Opens the messaging app with a fixed recipient and an empty message body;
                // nothing on this screen learns whether a message was sent.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:5550100"));
                intent.putExtra("sms_body", "");
                startActivity(intent);
                break;
            case R.id.user_password_email_btn:
                // The input is trimmed first, so an entry of only spaces counts as empty and gets
                // the empty prompt, not the format error.
                email = emailInput.getText().toString().trim();
                if(email == null || email.length() == 0){
                    ToastUtils.show("请输入邮箱地址");
                    emailInput.requestFocus();
                }else if(!CardUtils.isEmail(email)){
                    ToastUtils.show("邮箱格式不正确");
                    emailInput.requestFocus();
                }else{
                    resetPassword(email);
                }
                break;
            case R.id.user_find_sms:
                smsLayout.setVisibility(View.VISIBLE);
                smsButton.setVisibility(View.VISIBLE);
                emailLayout.setVisibility(View.GONE);
                emailButton.setVisibility(View.GONE);
                smsTab.setTextColor(Color.parseColor("#333333"));
                emailTab.setTextColor(Color.parseColor("#999999"));
                // Slides the line from wherever it is now back to 0. Fill-after keeps it drawn at
                // the end position, because a view animation moves only how the view is drawn.
                // lineOffset is updated after the animation starts, so the next slide begins from
                // here.
                animation = new TranslateAnimation(
                        lineOffset, 0, 0, 0);
                animation.setDuration(300);
                animation.setFillEnabled(true);
                animation.setFillAfter(true);
                tabLine.startAnimation(animation);
                lineOffset = 0;
                break;
            case R.id.user_find_email:
                smsLayout.setVisibility(View.GONE);
                smsButton.setVisibility(View.GONE);
                emailLayout.setVisibility(View.VISIBLE);
                emailButton.setVisibility(View.VISIBLE);
                smsTab.setTextColor(Color.parseColor("#999999"));
                emailTab.setTextColor(Color.parseColor("#333333"));
                // The target is two tab steps, for example 200px when tabWidth is 100. Tapping the
                // email tab again animates from 200 to 200, so nothing visibly moves.
                animation = new TranslateAnimation(
                        lineOffset, tabWidth * 2, 0, 0);
                animation.setDuration(300);
                animation.setFillEnabled(true);
                animation.setFillAfter(true);
                tabLine.startAnimation(animation);
                lineOffset = tabWidth * 2;
                break;
        }
    }

    /**
     * Shows the dialog, then runs the reset call on an IO thread. Results are delivered on the
     * main thread so the callbacks can touch views and toasts.
     */
    private void resetPassword(final String email){
        if(loadingDialog == null){
            loadingDialog = new LoadingDialog2(this);
        }
        loadingDialog.show();
        SyrenixApi syrenixApi = RetrofitClient.createService(SyrenixApi.class);
        syrenixApi.resetPassword(email)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new AuthExpiredObserver<BaseResultInfo>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is also closed on failure, and the exception's message
                        // becomes the toast text.
                        super.onError(e);
                        loadingDialog.dismiss();
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseResultInfo baseResultInfo) {
                        super.onNext(baseResultInfo);
                        loadingDialog.dismiss();
                        // A null result only closes the dialog. Success shows a toast and leaves
                        // the screen, while a failure shows the server's message and keeps the
                        // user here to try again.
                        if (baseResultInfo != null) {
                            if(baseResultInfo.success) {
                                ToastUtils.show("发送成功");
                                finish();
                            }
                            else {
                                ToastUtils.show(baseResultInfo.message);
                            }
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog still showing when the activity is destroyed, for example when back is
        // pressed while a request is running.
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }
    }
}
