/*
 * Hosts playback. onCreate reads the card from the intent, then builds the play fragment, the
 * half- and full-screen controller fragments and the controllers, and subscribes them to four
 * observables for screen, flow, play and gesture events. Each setVid replaces the AlbumPlayFlow,
 * which reports through the flow observable and the listeners set on it. The lifecycle callbacks
 * forward resume, pause, stop and destroy to the fragments and controllers, and onStop writes the
 * playback position back into the card.
 */
package com.letv.android.client.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.syrenix.bean.SyrenixChoiceCardBean;
import com.syrenix.bean.SyrenixEpisodeBean;
import com.letv.android.client.LetvSDK;
import com.letv.android.client.album.controller.AlbumController;
import com.letv.android.client.album.controller.AlbumErrorTopController;
import com.letv.android.client.album.controller.AlbumGestureController;
import com.letv.android.client.album.controller.AlbumLoadController;
import com.letv.android.client.album.controller.AlbumLongWatchController;
import com.letv.android.client.album.controller.AlbumPlayAdController;
import com.letv.android.client.album.controller.AlbumPlayVipTrailController;
import com.letv.android.client.album.controller.AlbumRoomRecommendController;
import com.letv.android.client.constant.FragmentConstant;
import com.letv.android.client.controller.AlbumGestureObservable;
import com.letv.android.client.controller.ScreenObservable;
import com.letv.android.client.episode.PlayAlbumController;
import com.letv.android.client.episode.fragment.TabsFragment;
import com.letv.android.client.fragment.AlbumBaseControllerFragment;
import com.letv.android.client.fragment.AlbumFullControllerFragment;
import com.letv.android.client.fragment.AlbumHalfControllerFragment;
import com.letv.android.client.fragment.AlbumPlayFragment;
import com.letv.android.client.meditor.VideoControllerMeditor;
import com.letv.android.client.utils.AlbumLaunchUtils;
import com.letv.android.young.client.R;
import com.letv.business.flow.album.AlbumFlowUtils;
import com.letv.business.flow.album.AlbumPlayFlow;
import com.letv.business.flow.album.AlbumPlayFlowObservable;
import com.letv.business.flow.album.PlayObservable;
import com.letv.core.bean.VideoBean;
import com.letv.core.network.volley.Volley;
import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.VolleyRequestQueue;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.StringUtils;
import com.letv.core.utils.UIsUtils;

import java.util.ArrayList;

/**
 * 播放界面: a single video or an album's episodes, with the detail panel (TabsFragment) below.
 */
public class AlbumPlayActivity extends LetvBaseActivity {

    /** The long-watch notice is showing. */
    public static boolean sIsShowingLongwatch = false;
    /**
     * 启动播放的方式
     */
    public int mLaunchMode;
    /**
     * True when the intent carries a non-empty "haptUrl". It locks the player to full screen and
     * is passed to the full controller and the ad controller.
     */
    public boolean mIs4dVideo;
    /** Playback was paused because of the stall dialog. */
    public static boolean sIsBlockPause = false;

    /**
     * The card from the "card" extra; when it is absent this stays null, and onStop then saves
     * nothing.
     */
    private SyrenixChoiceCardBean mCard;

    /**
     * These controllers are all created in init(), so they are non-null once onCreate returns, and
     * the lifecycle methods use most of them without checks.
     */
    private AlbumPlayAdController mPlayAdController;
    private PlayAlbumController playAlbumController;
    private AlbumPlayFlow mPlayAlbumFlow;
    private AlbumLoadController mLoadController;
    private AlbumErrorTopController mTopController;
    private AlbumGestureController mGestureController;
    private AlbumPlayVipTrailController mVipTrailController;
    private AlbumController mController;
    private AlbumRoomRecommendController mRecommendController;
    private AlbumLongWatchController mLongWatchController;

    private AlbumPlayFlowObservable mFlowObservable = new AlbumPlayFlowObservable();
    /**
     * Created in init() because its constructor takes the activity; clearObservables checks it for
     * null, unlike the other three.
     */
    private PlayObservable mPlayObservable;
    private AlbumGestureObservable mGestureObservable = new AlbumGestureObservable();
    private ScreenObservable mScreenObservable = new ScreenObservable();
    private TabsFragment mTabsFragment;
    private FrameLayout mBottomFrame, mFloatFrame;
    /**
     * Subscribed to all four observables, and in setVid it also becomes the flow's video listener.
     */
    private AlbumPlayFragment mAlbumPlayFragment;
    private AlbumFullControllerFragment mFullControllerFragment;
    private AlbumHalfControllerFragment mHalfControllerFragment;
    /**
     * Links the half, full and play fragments; each of the three is given it in init().
     */
    private VideoControllerMeditor mVideoControllerMeditor;
    /**
     * 是否已在onStart中显示过加载状态
     */
    private boolean mHasStartFlowOnStart = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.letv_activity_play_album);
        // Paired with setIsInited(false) in format(), which runs from onDestroy.
        LetvSDK.getInstance().init();
        //设置log 参数
        StatisticsUtils.setStartType("");
        // Launch parameters are read from the intent before any fragment is built, and the
        // fragments read them when they start.
        AlbumLaunchUtils.initMParams(this, getIntent());
        AlbumLaunchUtils.setIsPidIn(getIntent());
        // Must run before init(), because it creates mTabsFragment, which init() uses.
        initDataFromIntent(getIntent());
        init();
        // The tabs fragment is added only after init() has handed it the activity.
        addFragments(mTabsFragment);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The loading indicator is shown only on the first onStart, not after coming back from the
        // background.
        if (!mHasStartFlowOnStart) {
            mHasStartFlowOnStart = true;
            setLoadStatus(true);
        }
        // The layout is redone on every start because the orientation may have changed while the
        // activity was stopped.
        initWindow();
        UIsUtils.enableScreenAlwaysOn(this);
        // After a return through the home key, the play info gets replay type 3 and the after-home
        // flag, and launch statistics are sent again with whether the ad has finished.
        if (mPlayAlbumFlow != null && mHomeKeyEventReceiver != null && mHomeKeyEventReceiver.isHomeClicked()) {
            mPlayAlbumFlow.getPlayInfo().mReplayType = 3;
            mPlayAlbumFlow.getPlayInfo().mIsAfterHomeClicked = true;
            mPlayAlbumFlow.statisticsLaunchAndInit(mPlayAdController.getAdFragment().isFinishAd());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mController.onResume();
        mGestureController.onResume();
        mController.initDefaultSensor();
        mAlbumPlayFragment.onResume();
        mAlbumPlayFragment.callAdsPlayInterface(AlbumPlayFragment.ON_ACTIVITY_RESUME, false);
        if (mPlayAlbumFlow != null) {
            // Records how long it took from the image click that led here to this resume; it
            // relies on StatisticsUtils.mClickImageForPlayTime having been set.
            mPlayAlbumFlow.getPlayInfo().mTimeFromClickToPlayOnResume = StringUtils.staticticsLoadTimeInfoFormat(System.currentTimeMillis() - StatisticsUtils.mClickImageForPlayTime);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The ad is paused along with the main video.
        mPlayAdController.pause();
        mAlbumPlayFragment.onPause();
        mAlbumPlayFragment.callAdsPlayInterface(AlbumPlayFragment.ON_ACTIVITY_PAUSE, false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving records in the saved card where playback got to and the episode (watch history).
        if (mCard != null) {
            mCard.playedDuration = mAlbumPlayFragment.getCurrentPosition();
            // The episode is null when the tabs fragment has no current episode.
            mCard.playedEpisode = mTabsFragment.getCurrentEpisode() != null ? mTabsFragment.getCurrentEpisode().episode : null;
            mCard.save();
        }
        // Releases the keep-screen-on that onStart turns on.
        UIsUtils.disableScreenAlwaysOn(this);
        mPlayAdController.pause();
        mAlbumPlayFragment.pause();
        mAlbumPlayFragment.pauseCde();
        // The controller is torn down on every stop and again from format() in onDestroy; onResume
        // calls its onResume and initDefaultSensor afterwards.
        mController.onDestory();
        // When the stop comes from the home key while a playing handler exists, the stop count
        // rises, the handler timer stops and onStopBack runs.
        if (mPlayAlbumFlow != null && mAlbumPlayFragment.getPlayingHandler() != null &&
                mHomeKeyEventReceiver != null && mHomeKeyEventReceiver.isHomeClicked()) {
            mPlayAlbumFlow.getPlayInfo().mGlsbNum++;
            mAlbumPlayFragment.getPlayingHandler().stopHandlerTime();
            mAlbumPlayFragment.getPlayingHandler().onStopBack();
        }
    }

    private void initDataFromIntent(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            // Anything else stored under "card" makes this cast throw ClassCastException.
            mCard = (SyrenixChoiceCardBean) intent.getSerializableExtra("card");
            // Each open stamps the card with the current time and saves it locally (watch history).
            if (mCard != null) {
                mCard.time = System.currentTimeMillis();
                mCard.save();
            }
            mTabsFragment = new TabsFragment();
            mTabsFragment.setData(mCard);
            // Falls back to 0 when the extra is missing.
            mLaunchMode = intent.getIntExtra("launchMode", 0);
            mIs4dVideo = !TextUtils.isEmpty(intent.getStringExtra("haptUrl"));
        }
        // Without extras, a tabs fragment is still created with a null card, so that init() can
        // call setActivity on it.
        if (mTabsFragment == null) {
            mTabsFragment = new TabsFragment();
            mTabsFragment.setData(mCard);
        }
    }

    private void init() {
        mTabsFragment.setActivity(this);
        mBottomFrame = (FrameLayout) getViewById(R.id.play_album_bottom_frame);
        mFloatFrame = (FrameLayout) getViewById(R.id.layout_album_float_frame);
        // The order matters: the meditor needs all three fragments, the gesture controller needs
        // the play fragment, and the load controller needs mBottomFrame plus the full controller
        // as its block callback.
        mAlbumPlayFragment = new AlbumPlayFragment(this);
        mHalfControllerFragment = new AlbumHalfControllerFragment(this, getViewById(R.id.player_half_controller_contain));
        mFullControllerFragment = new AlbumFullControllerFragment(this, getViewById(R.id.player_full_controller_contain));
        mPlayObservable = new PlayObservable(this);
        playAlbumController = new PlayAlbumController(this);
        mVideoControllerMeditor = new VideoControllerMeditor(mHalfControllerFragment, mFullControllerFragment, mAlbumPlayFragment);
        mAlbumPlayFragment.setControllerMeditor(mVideoControllerMeditor);
        mHalfControllerFragment.setMeditor(mVideoControllerMeditor);
        mFullControllerFragment.setMeditor(mVideoControllerMeditor);

        mGestureController = new AlbumGestureController(this, mAlbumPlayFragment, mGestureObservable);
        mPlayAdController = new AlbumPlayAdController(this);
        mVipTrailController = new AlbumPlayVipTrailController(this);
        mController = new AlbumController(this);
        // The sensor is set up here and again on every resume.
        mController.initDefaultSensor();
        mTopController = new AlbumErrorTopController(this);
        mRecommendController = new AlbumRoomRecommendController(this);
        mLongWatchController = new AlbumLongWatchController(this);
        mLoadController = new AlbumLoadController(this, mBottomFrame);
        mLoadController.setOnBlockCallBack(mFullControllerFragment);
        // The ad fragment goes into its own container; commit() applies the change asynchronously.
        getSupportFragmentManager().beginTransaction().add(R.id.play_album_ad_contain, mPlayAdController.getAdFragment()).commit();
        // Observers are attached before initWithIntent, which may lock the player to full screen
        // and set up the full state.
        addObserverToScreenObservable();
        addObserverToFlowObservable();
        addObserverToPlayObservable();
        addObserverToGestureObservable();
        initWithIntent(getIntent());
    }

    private void initWithIntent(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            mAlbumPlayFragment.setIntent(intent);
            mFullControllerFragment.setLaunchMode(mLaunchMode);
            mFullControllerFragment.setIs4d(mIs4dVideo);
            // Defaults to false when the extra is missing.
            boolean isDolby = intent.getExtras().getBoolean("isDolby");
            mPlayAdController.setLaunchMode(mLaunchMode, mIs4dVideo, isDolby);
            if (isDolby) {//杜比切换不在顶部bar显示
                mTopController.setVisibilityForSwitchView(View.GONE);
            }
            // Launch modes 3 and 1, and 4D videos, lock the player to full screen.
            if (mLaunchMode == 3 || mIs4dVideo || mLaunchMode == 1) {
                mController.fullLock();
            }
            // Runs after the lock and the flags above, so the full-screen state reflects them.
            mFullControllerFragment.initFullState();
        }
    }

    private void addObserverToScreenObservable() {
        // Screen changes reach these four; flow and play events reach five; the gesture controller
        // hears flow, play and its own gesture events.
        mScreenObservable.addObserver(mAlbumPlayFragment);
        mScreenObservable.addObserver(mHalfControllerFragment);
        mScreenObservable.addObserver(mFullControllerFragment);
        mScreenObservable.addObserver(mRecommendController);
    }

    private void addObserverToFlowObservable() {
        mFlowObservable.addObserver(mAlbumPlayFragment);
        mFlowObservable.addObserver(mHalfControllerFragment);
        mFlowObservable.addObserver(mFullControllerFragment);
        mFlowObservable.addObserver(mGestureController);
        mFlowObservable.addObserver(mTopController);
    }

    private void addObserverToPlayObservable() {
        mPlayObservable.addObserver(mAlbumPlayFragment);
        mPlayObservable.addObserver(mHalfControllerFragment);
        mPlayObservable.addObserver(mFullControllerFragment);
        mPlayObservable.addObserver(mGestureController);
        mPlayObservable.addObserver(mTopController);
    }

    private void addObserverToGestureObservable() {
        mGestureObservable.addObserver(mAlbumPlayFragment);
        mGestureObservable.addObserver(mHalfControllerFragment);
        mGestureObservable.addObserver(mFullControllerFragment);
        mGestureObservable.addObserver(mGestureController);
    }

    /**
     * 初始化窗体: landscape is full screen, portrait a 16:9 player above the detail panel.
     */
    private void initWindow() {
        // In landscape the soft keyboard is hidden when a focused view has a window token, then
        // both frames fill the screen and the window goes full screen.
        if (UIsUtils.isLandscape(this)) {//全屏
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            UIsUtils.zoomViewFull(this, mBottomFrame);
            UIsUtils.zoomViewFull(this, mFloatFrame);
            UIsUtils.fullScreen(this);
            mHalfControllerFragment.isHalf(false);
            mFullControllerFragment.isFull(true);
            mTabsFragment.closeKeyBoard();
        } else { // 半屏
            // 320 by 180 gives the half-screen player its 16:9 shape.
            UIsUtils.zoomView(this, 320, 180, mBottomFrame);
            UIsUtils.zoomView(this, 320, 180, mFloatFrame);
            UIsUtils.cancelFullScreen(this);
            mHalfControllerFragment.isHalf(true);
            mFullControllerFragment.isFull(false);
        }
        // Observers are told only after the half and full flags have been set, with the string
        // "ScreenObservable1" as the argument.
        mScreenObservable.notifyObservers("ScreenObservable1");
    }

    /**
     * 播放视频,切换视频
     *
     * @param vid  点播视频id
     * @param seek 初始播放进度
     */
    public void setVid(int vid, long seek) {
        // The old flow is unsubscribed and formatted before it is replaced, so play events reach
        // only one flow.
        if (mPlayAlbumFlow != null) {
            mPlayObservable.deleteObserver(mPlayAlbumFlow);
            mPlayAlbumFlow.format();
        }
        // The seek position is stored on the SDK's current video before the new flow is built.
        LetvSDK.getInstance().getmVideo().setmCurrentTime(seek);
        // getPlayFlow reads the activity's intent extras, so the new vid must be written there
        // first; it then stays in the intent afterwards.
        getIntent().putExtra("vid", vid);
        // This may be null; then nothing plays, and a back press in portrait finishes at once.
        mPlayAlbumFlow = AlbumFlowUtils.getPlayFlow(this, mLaunchMode, getIntent().getExtras());
        if (mPlayAlbumFlow != null) {
            // Every listener is set before start(), so the flow's first events have somewhere to
            // go.
            mPlayObservable.addObserver(mPlayAlbumFlow);
            mPlayAlbumFlow.setObservable(mFlowObservable);
            mPlayAlbumFlow.setLoadListener(mLoadController);
            mPlayAlbumFlow.setAdListener(mPlayAdController);
            mPlayAlbumFlow.setVideoListener(mAlbumPlayFragment);
            mPlayAlbumFlow.setAlbumPlayingListener(playAlbumController);
            mPlayAlbumFlow.start();
        }
    }

    /**
     * 设置剧集列表
     */
    public void setData(ArrayList<SyrenixEpisodeBean> data) {
        // The episode list goes only to the full-screen controller.
        mFullControllerFragment.setEpisode(data);
    }

    /**
     * 上一集
     */
    public void playerLast() {
        if (mPlayAlbumFlow != null && mPlayAlbumFlow.getPlayRecord() != null) {
            // Nothing happens while there is no flow or no play record.
            mTabsFragment.refreshLast(mPlayAlbumFlow.getPlayRecord().getVideoId());
        }
    }

    /**
     * 下一集
     */
    public void finishPlayer() {
        if (mPlayAlbumFlow != null && mPlayAlbumFlow.getPlayRecord() != null) {
            mTabsFragment.refreshNext(mPlayAlbumFlow.getPlayRecord().getVideoId());
        }
    }

    /**
     * 控制播放中的加载界面显示
     */
    public void setLoadStatus(boolean isLoad) {
        // Both fragments are updated whichever one is showing.
        mHalfControllerFragment.showLoad(isLoad);
        mFullControllerFragment.showLoad(isLoad);
    }

    public void showBrightness() {
        mHalfControllerFragment.showBrightness();
        mFullControllerFragment.showBrightness();
    }

    public void showSeekProgress() {
        mHalfControllerFragment.showSeekProgress();
        mFullControllerFragment.showSeekProgress();
    }

    public void showVolume() {
        mHalfControllerFragment.showVolume();
        mFullControllerFragment.showVolume();
    }

    public void hideLayout() {
        mHalfControllerFragment.hideLayout();
        mFullControllerFragment.hideLayout();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The layout is switched before the superclass handles the change.
        initWindow();
        super.onConfigurationChanged(newConfig);
    }

    public AlbumPlayFragment getAlbumPlayFragment() {
        return mAlbumPlayFragment;
    }

    public AlbumFullControllerFragment getFullControllerFragment() {
        return mFullControllerFragment;
    }

    public AlbumHalfControllerFragment getHalfControllerFragment() {
        return mHalfControllerFragment;
    }

    public AlbumPlayFlow getFlow() {
        if (mPlayAlbumFlow != null) {
            // Each call clears the flow's skip flag as a side effect.
            mPlayAlbumFlow.setSkip(false);
        }
        return mPlayAlbumFlow;
    }

    public VideoBean getPlayingVideoBean() {
        // Null before the first setVid, and whenever getPlayFlow returned null.
        return mPlayAlbumFlow != null ? mPlayAlbumFlow.getPlayingVideo() : null;
    }

    public AlbumGestureObservable getGestureObservable() {
        return mGestureObservable;
    }

    public AlbumLoadController getLoadListener() {
        return mLoadController;
    }

    public AlbumPlayVipTrailController getVipTrailListener() {
        return mVipTrailController;
    }

    public AlbumGestureController getGestureController() {
        return mGestureController;
    }

    public AlbumController getController() {
        return mController;
    }

    public PlayAlbumController getPlayAlbumController() {
        return playAlbumController;
    }

    public AlbumErrorTopController getErrorTopController() {
        return mTopController;
    }

    public AlbumRoomRecommendController getRecommendController() {
        return mRecommendController;
    }

    public AlbumLongWatchController getLongWatchController() {
        return mLongWatchController;
    }

    public AlbumPlayAdController getPlayAdListener() {
        return mPlayAdController;
    }

    private void clearObservables() {
        mScreenObservable.deleteObservers();
        mFlowObservable.deleteObservers();
        if (mPlayObservable != null) {
            mPlayObservable.deleteObservers();
        }
        mGestureObservable.deleteObservers();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch on the screen tells the long-watch count that someone is still watching.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN counts, so one swipe restarts the count once.
            mLongWatchController.restartCount();
        }
        return super.dispatchTouchEvent(ev);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means only the first press counts; repeats while the key is held are
        // ignored.
        if (keyCode == KeyEvent.KEYCODE_BACK && 0 == event.getRepeatCount()) {
            // Portrait leaves the player (right away while nothing plays); landscape goes back to half screen.
            if (!UIsUtils.isLandscape(this)) {
                if (mPlayAlbumFlow == null) {
                    finish();
                } else {
                    mController.back();
                }
                return true;
            }
            // In landscape the controller returns to half screen and the method returns false, as
            // it does for every other key.
            mController.half();
        }
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // Drops queued requests whose tag starts with "albumFlowTag_", so they do not answer to a
        // finishing activity.
        Volley.getQueue().cancelAll(new VolleyRequestQueue.RequestFilter() {
            @Override
            public boolean apply(VolleyRequest<?> request) {
                return request != null && !TextUtils.isEmpty(request.getTag()) && request.getTag().startsWith("albumFlowTag_");
            }
        });
        // Sets the slide-out transition after super.finish().
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static flags are reset here because they outlive this activity.
        format();
        AlbumBaseControllerFragment.sShowingWhenSwitch = true;
        sIsBlockPause = false;
    }

    /* 去初始化 */
    private void format() {
        // mLoadController is null-checked here, while the other members are used directly.
        mLongWatchController.onDestory();
        if (mLoadController != null) {
            mLoadController.onDestory();
        }
        mAlbumPlayFragment.onDestroy();
        mAlbumPlayFragment.callAdsPlayInterface(AlbumPlayFragment.ON_ACTIVITY_EXIT, false);
        mFullControllerFragment.onDestroy();
        mHalfControllerFragment.onDestroy();
        mController.onDestory();
        // Observers are dropped only after every subscriber has been destroyed.
        clearObservables();
        sIsShowingLongwatch = false;
        LetvSDK.getInstance().setIsInited(false);
        mGestureController.onDestroy();
    }

    @Override
    public String[] getAllFragmentTags() {
        // The fragment tags this activity manages come from FragmentConstant.
        return FragmentConstant.ALBUM_FRAGMENT_TAG_ARRAY;
    }

    @Override
    public String getActivityName() {
        return AlbumPlayActivity.class.getName();
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
