/*
 * Drives the profile tab, which shows the user's login state, profile details, level and coins.
 * Each time the tab becomes visible, on resume or when unhidden, it sends an exposure event,
 * scrolls to the top, switches between the logged-out and logged-in views using UserPrefs, and, if
 * logged in, fetches the user. A fetched user is stored in UserPrefs as JSON and shown in the info
 * and power views. A sign-in click asks the server for sign data and animates the power view. The
 * other clicks open the login, history, rooms or settings screens.
 */
package com.syrenix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import api.AuthExpiredObserver;
import api.RetrofitClient;
import api.SyrenixApi;
import api.TypeExclusion;

import app.analytics.StatsReporter;
import com.syrenix.db.ExcludedEntity;
import com.syrenix.db.ExcludedRecord;
import app.util.DebugLog;
import app.util.NetworkUtils2;
import app.util.ToastUtils;
import app.util.UserPrefs;

import com.google.gson.ExclusionStrategy;
import com.google.gson.GsonBuilder;
import com.syrenix.activity.GoneCardsActivity;
import com.syrenix.activity.GoneRoomsActivity;
import com.syrenix.activity.SettingActivity;
import com.syrenix.activity.UserLoginActivity;
import com.syrenix.bean.SyrenixUserBean;
import com.syrenix.bean.UserSignDataBean;
import com.syrenix.bean.base.BaseResultDataInfo;
import com.syrenix.bean.base.BaseResultInfo;
import com.syrenix.fragment.base.SyreNixBaseFragment;
import com.syrenix.ledimview.SyrenixBaseUserInfoView;
import com.syrenix.ledimview.SyrenixBaseUserPowerView;
import com.letv.android.young.client.R;
import com.letv.tracker2.enums.EventType;
import com.letv.tracker2.enums.Key;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SyrenixProfileFragment extends SyreNixBaseFragment {
    private LinearLayout unloginBg;
    private ScrollView scrollView;
    private SyrenixBaseUserPowerView userPowerView;
    private SyrenixBaseUserInfoView userInfoView;
    private View settingLayout;
    /**
     * Set only when a user fetch succeeds; it stays null while logged out or before the first
     * response.
     */
    private SyrenixUserBean user;
    private View contentLayout;

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        this.initViews(view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tab_profile;
    }

    private void sendExposeEvent() {
        HashMap<String, String> params = new HashMap<>();
        params.put(Key.Type.name(), "mine");
        StatsReporter.reportEvent("033", EventType.Expose, params);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!this.isHidden()) {
            this.sendExposeEvent();
            // The page opens scrolled to the top.
            this.scrollView.fullScroll(View.FOCUS_UP);
            this.refreshLoginState();
            this.loadUserInfo();
        }
    }

    /**
     * Must run before onResume or onHiddenChanged, because both use scrollView, unloginBg and the
     * two user views assigned here.
     */
    private void initViews(View view) {

        this.userInfoView = (SyrenixBaseUserInfoView) view.findViewById(R.id.syrenix_base_userinfo_layout);
        // The fragment is passed as the click listener, so clicks inside the user info view are
        // handled by this class's onClick.
        this.userInfoView.setClickListener(this, false);
        this.userPowerView = (SyrenixBaseUserPowerView) view.findViewById(R.id.syrenix_base_userpower_layout);
        this.userPowerView.setReadOnly(false);
        Button loginBt = (Button) view.findViewById(R.id.bt_user_login);
        loginBt.setOnClickListener(this);
        this.unloginBg = (LinearLayout) view.findViewById(R.id.ll_user_unlogin_bg);
        this.settingLayout = view.findViewById(R.id.setting_layout);
        this.settingLayout.setOnClickListener(this);
        View historyLayout = view.findViewById(R.id.history_layout);
        historyLayout.setOnClickListener(this);
        View roomLayout = view.findViewById(R.id.room_layout);
        roomLayout.setOnClickListener(this);
        this.scrollView = (ScrollView) view.findViewById(R.id.sv_myscrollview);
    }

    @Override
    public void onClick(View v) {
        // Each case matches a view this fragment registered as a click target, directly or through
        // the user info view; the last case has no break because nothing follows it.
        switch (v.getId()) {
            case R.id.ll_user_sign:
                this.requestSign();
                break;
            case R.id.bt_user_login:
                // The login screen opens only when a network is available; otherwise only an error
                // toast is shown.
                boolean isNetworkAvailable = NetworkUtils2.isNetworkAvailable(this.getActivity());
                if (isNetworkAvailable) {
                    Intent intent = new Intent(this.getActivity(), UserLoginActivity.class);
                    this.startActivity(intent);
                    this.getActivity().overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                } else {
                    ToastUtils.show(R.string.net_error);
                }
                break;
            case R.id.history_layout:
                this.startActivity(new Intent(this.getActivity(), GoneCardsActivity.class));
                this.getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.room_layout:
                this.startActivity(new Intent(this.getActivity(), GoneRoomsActivity.class));
                this.getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.setting_layout:
                this.startActivity(new Intent(this.getActivity(), SettingActivity.class));
                this.getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }

    }

    /**
     * The subscription is not kept, so this request is not cancelled when the fragment is
     * destroyed.
     */
    private void requestSign() {
        RetrofitClient.createService(SyrenixApi.class)
                .getSignInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new AuthExpiredObserver() {
                    @Override
                    public void onNext(BaseResultInfo baseResultInfo) {
                        handleSignResponse((BaseResultDataInfo<UserSignDataBean>) baseResultInfo);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleSignResponse((BaseResultDataInfo<UserSignDataBean>) o);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    public void handleSignResponse(BaseResultDataInfo<UserSignDataBean> response) {
                        // The response is passed to the base observer before the fragment handles
                        // it.
                        super.onNext(response);
                        if (response != null) {
                            if (response.success) {
                                userInfoView.setSignInfo(response.data);
                                // Sign info is always shown on success, but the level, coins and
                                // animation are updated only when both power and coin are
                                // non-empty strings.
                                if (!TextUtils.isEmpty(response.data.power) && !TextUtils.isEmpty(response.data.coin)) {
                                    userPowerView.setLevel(response.data.power);
                                    userPowerView.setGoldInfo(response.data.coin, response.data.max_coin);
                                    userPowerView.startAnimation();
                                }
                            } else {
                                // On a failure reply, the server's message is shown as a toast.
                                ToastUtils.show(response.message);
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Network or parse errors are shown to the user as their exception message
                        // as well as logged.
                        ToastUtils.show(e.getMessage());
                        DebugLog.error(e.getMessage());
                    }
                });
    }

    private void loadUserInfo() {
        // When logged out, nothing is requested and the views keep whatever refreshLoginState set.
        boolean isLogin = UserPrefs.isLogin();
        if (isLogin) {
            RetrofitClient.createService(SyrenixApi.class).getMyUserInfo()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new AuthExpiredObserver() {
                        @Override
                        public void onNext(BaseResultInfo baseResultInfo) {
                            handleUserResponse((BaseResultDataInfo<SyrenixUserBean>) baseResultInfo);
                        }

                        @Override
                        public void onNext(Object o) {
                            handleUserResponse((BaseResultDataInfo<SyrenixUserBean>) o);
                        }

                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            DebugLog.error(e.getMessage());
                        }


                        public void handleUserResponse(BaseResultDataInfo<SyrenixUserBean> response) {
                            super.onNext(response);
                            if (response != null) {
                                if (response.success) {
                                    // Any exception while serializing or filling views is only
                                    // printed, so user may already hold the new data while the
                                    // views or the stored JSON are not updated.
                                    try {
                                        user = response.data;
                                        // store the user as JSON, leaving out the excluded types
                                        String json = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy[]{new TypeExclusion(null, ExcludedEntity.class),
                                                new TypeExclusion(null, ExcludedRecord.class)}).create().toJson(user);
                                        // The stored JSON replaces the previously saved user each
                                        // time a fetch succeeds.
                                        UserPrefs.setUser(json);
                                        userInfoView.setUserInfo(user);
                                        userPowerView.setGoldInfo(user.coin, user.max_coin);
                                        userPowerView.setLevel(user.power);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    ToastUtils.show(response.message);
                                }

                            }
                        }
                    });

        }
    }

    /**
     * Showing the tab runs the same refresh as onResume; the scroll to top is done in a second
     * block after the user fetch has started.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            this.sendExposeEvent();
            this.refreshLoginState();
            this.loadUserInfo();
        }

        if (!hidden) {
            this.scrollView.fullScroll(View.FOCUS_UP);
        }

    }

    /**
     * Logged out shows the login prompt and hides the power view, the details and the sign
     * control; logged in reverses the first three, but the sign control is not shown again here.
     */
    private void refreshLoginState() {
        if (!UserPrefs.isLogin()) {
            this.unloginBg.setVisibility(View.VISIBLE);
            this.userPowerView.setVisibility(View.GONE);
            this.userInfoView.hideDetails();
            this.userInfoView.hideSign();
        } else {
            this.unloginBg.setVisibility(View.GONE);
            this.userPowerView.setVisibility(View.VISIBLE);
            this.userInfoView.showDetails();
        }

    }
}
