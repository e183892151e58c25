/*
 * Hosts the app's three bottom tabs and opens a room directly when launched with a data URI.
 * onCreate initialises the SDK, requests the room named by the URI if there is one, then wires the
 * tab bar. Taps go through onClick to switchTab, which creates a fragment only while its field is
 * still null and shows only the selected one. Fragments are first looked up by their class-name
 * tag, so instances the FragmentManager still holds are reused rather than added again. Back
 * presses share a static flag with exitHandler, so a second press within three seconds finishes
 * the activity.
 */
package com.syrenix.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import api.RetrofitClient;
import api.SyrenixApi;

import app.analytics.StatsReporter;
import app.util.DebugLog;
import app.util.ToastUtils;
import app.util.UserPrefs;

import com.syrenix.activity.base.SyreNixBaseActivity;
import com.syrenix.bean.RoomInfoResponse;
import com.syrenix.fragment.SyrenixChoiceFragment;
import com.syrenix.fragment.SyrenixProfileFragment;
import com.syrenix.fragment.SyrenixRoomFragment;
import com.letv.android.client.LetvSDK;
import com.letv.android.young.client.R;
import com.letv.core.bean.IVideo;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainActivity extends SyreNixBaseActivity {
    /**
     * Tab ids used by switchTab and stored in currentTab; onClick maps each tab view to one of
     * them.
     */
    private static final int TAB_CHOICE = 1;
    private static final int TAB_ROOM = 2;
    private static final int TAB_PROFILE = 3;

    private LinearLayout choiceTab;
    private LinearLayout roomTab;
    private LinearLayout profileTab;

    private FragmentManager fragmentManager;
    /**
     * Holds the transaction of the latest switch; switchTab begins a new one for every tab change
     * and commits it at once.
     */
    private FragmentTransaction transaction;

    private SyrenixChoiceFragment choiceFragment;
    private SyrenixRoomFragment roomFragment;
    private SyrenixProfileFragment profileFragment;
    /**
     * Last tab passed to switchTab; tapping that same tab again triggers perform() instead of a
     * fragment transaction.
     */
    private int currentTab;

    /**
     * Set by the first Back press and cleared by exitHandler three seconds later; while it is
     * true, the next Back press finishes the activity. Because it is static, every instance of
     * this activity shares it.
     */
    private static boolean backPressed = false;
    /**
     * Clears backPressed whenever any message arrives; onKeyDown posts the delayed empty message
     * that closes the exit window.
     */
    static Handler exitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            backPressed = false;
        }
    };

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialised before enterRoom, because enterRoom's callback plays the room
        // through the same SDK instance.
        LetvSDK.getInstance().init();
        Uri uri = this.getIntent().getData();
        if (uri != null) {
            enterRoom(uri.toString().replace("intent://com.letv.android.young.client/rooms/", ""));
        }
        // The room request is asynchronous, so the tabs are built before its result arrives on the
        // main thread.
        initViews();
        StatsReporter.reportEventType("launch");
    }

    /**
     * Fetches room info on an io thread and handles it on the main thread. An error is only
     * logged, and a response whose success is false plays nothing.
     */
    public void enterRoom(String id){
        RetrofitClient.createService(SyrenixApi.class)
                .getRoom(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Observer() {
            @Override
            public void onNext(Object o) {
                // The observer is untyped, so each emission is cast to RoomInfoResponse; any other
                // type throws ClassCastException here.
                RoomInfoResponse rsp = (RoomInfoResponse)o;
                handleRoomInfo(rsp);
            }
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {DebugLog.error("onError--"+e.getMessage());}

            public void handleRoomInfo(RoomInfoResponse result){
                DebugLog.error("ccx -- " + result.toString());
                if(result.success) {
                    // The IVideo passed to playRoom carries vid 0; the room itself comes from
                    // result.data.
                    IVideo video = new IVideo();
                    video.setmVid(0);
                    // When the room's owner is the signed-in user, playRoom gets the extra
                    // true/false arguments. Every other room uses the short form.
                    if (result.data.user.id.equals(UserPrefs.getUid())) {
                        LetvSDK.getInstance().playRoom(MainActivity.this, video, result.data, true, false);
                    } else {
                        LetvSDK.getInstance().playRoom(MainActivity.this, video, result.data);
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!backPressed) {
                backPressed = true;
                ToastUtils.show("再按一次退出");
                // 3000 ms is the window for the second press; after it, exitHandler resets the
                // flag and the next press only shows the toast again.
                exitHandler.sendEmptyMessageDelayed(0, 3000);
            } else {
                finish();
            }
            // Back is consumed here, so it never reaches the default handling.
            return true;
        }
        // Keys other than Back keep the default behaviour.
        return super.onKeyDown(keyCode, event);
    }

    private void initViews() {
        choiceTab = (LinearLayout) findViewByIdExt(R.id.main_tool_choice);
        roomTab = (LinearLayout) findViewByIdExt(R.id.main_tool_room);
        profileTab = (LinearLayout) findViewByIdExt(R.id.main_tool_profile);
        choiceTab.setOnClickListener(this);
        roomTab.setOnClickListener(this);
        profileTab.setOnClickListener(this);
        // A tag lookup returns a fragment the manager already holds, for example after the
        // activity is recreated, or null otherwise; a null leads switchTab to create that
        // fragment.
        fragmentManager = getSupportFragmentManager();
        choiceFragment = (SyrenixChoiceFragment) fragmentManager.findFragmentByTag(SyrenixChoiceFragment.class.getName());
        roomFragment = (SyrenixRoomFragment) fragmentManager.findFragmentByTag(SyrenixRoomFragment.class.getName());
        profileFragment = (SyrenixProfileFragment) fragmentManager.findFragmentByTag(SyrenixProfileFragment.class.getName());
        // currentTab starts at 0, so this first call always takes the switching branch and creates
        // or shows the choice fragment.
        switchTab(TAB_CHOICE);
    }

    @Override
    public void onClick(View v) {
        // Taps on the three tab views registered in initViews arrive here; other views are
        // ignored.
        switch (v.getId()) {
            case R.id.main_tool_choice:
                switchTab(TAB_CHOICE);
                break;
            case R.id.main_tool_room:
                switchTab(TAB_ROOM);
                break;
            case R.id.main_tool_profile:
                switchTab(TAB_PROFILE);
                break;
            default:
                break;
        }
    }

    /**
     * Selecting the choice or room tab again calls that fragment's perform(), while selecting
     * profile again does nothing. A new selection hides every existing fragment, adds the target
     * under its class-name tag or shows it if it already exists, and marks only its tab view as
     * selected.
     */
    private void switchTab(int tab) {
        if (tab == currentTab) {
            if (tab == TAB_CHOICE) {
                choiceFragment.perform();
            } else if (tab == TAB_ROOM) {
                roomFragment.perform();
            }
        } else {
            if (tab == TAB_CHOICE) {
                transaction = fragmentManager.beginTransaction();
                // Hiding first means that, of the three fragments, only the target is visible
                // after commit.
                hideAllFragments(transaction);
                if (choiceFragment == null) {
                    choiceFragment = new SyrenixChoiceFragment();
                    transaction.add(R.id.main_fragment_container, choiceFragment, SyrenixChoiceFragment.class.getName());
                } else {
                    transaction.show(choiceFragment);
                }
                transaction.commit();
                choiceTab.setSelected(true);
                roomTab.setSelected(false);
                profileTab.setSelected(false);
            } else if (tab == TAB_ROOM) {
                transaction = fragmentManager.beginTransaction();
                hideAllFragments(transaction);
                if (roomFragment == null) {
                    roomFragment = new SyrenixRoomFragment();
                    transaction.add(R.id.main_fragment_container, roomFragment, SyrenixRoomFragment.class.getName());
                } else {
                    transaction.show(roomFragment);
                }
                transaction.commit();
                choiceTab.setSelected(false);
                roomTab.setSelected(true);
                profileTab.setSelected(false);
            } else if (tab == TAB_PROFILE) {
                transaction = fragmentManager.beginTransaction();
                hideAllFragments(transaction);
                if (profileFragment == null) {
                    profileFragment = new SyrenixProfileFragment();
                    transaction.add(R.id.main_fragment_container, profileFragment, SyrenixProfileFragment.class.getName());
                } else {
                    transaction.show(profileFragment);
                }
                transaction.commit();
                choiceTab.setSelected(false);
                roomTab.setSelected(false);
                profileTab.setSelected(true);
            }
        }
        // Stored in both branches, so the next tap on the same tab counts as a repeat.
        currentTab = tab;
    }

    /**
     * A null fragment was never created, so it has nothing to hide.
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        if (choiceFragment != null) {
            transaction.hide(choiceFragment);
        }
        if (roomFragment != null) {
            transaction.hide(roomFragment);
        }
        if (profileFragment != null) {
            transaction.hide(profileFragment);
        }
    }

    /**
     * Single-method contract. switchTab calls a perform() of the same shape on the choice and room
     * fragments when their tab is tapped again.
     */
    public interface Callback {
        void perform();
    }
}
