/*
 * Runs video playback for a chat room: it reads the room and launch options from the intent,
 * builds half-screen, full-screen and play fragments plus a set of controllers, and subscribes
 * them to four observables (screen, flow, play, gesture). A playback flow object is created per
 * video in setVid and drives those observers, while initWindow switches the layout between
 * portrait and landscape. onCreate builds everything, and the first onStart only shows the loading
 * state. onStop pauses playback and records statistics, and format tears everything down once,
 * from onDestroy or baseFinish. The room owner gets a stop button that closes the room on the
 * server, and finish can first ask for confirmation before baseFinish does the real exit.
 */
package com.letv.android.client.activity;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import app.listeners.DialogCallback;

import api.SyrenixApi;
import api.RetrofitClient;
import api.RoomRequests;
import api.AuthExpiredObserver;

import app.util.UserPrefs;
import app.util.DebugLog;

import com.syrenix.bean.ChatRoomBean;
import com.syrenix.bean.ExpressionPackageBean;
import com.syrenix.bean.SyrenixEpisodeBean;
import com.syrenix.bean.base.BaseResultDataInfo;
import com.syrenix.bean.base.BaseResultInfo;
import com.syrenix.fragment.CommonDialogFragment;
import com.letv.android.client.LetvSDK;
import com.letv.android.client.album.controller.AlbumRoomController;
import com.letv.android.client.album.controller.AlbumRoomPlayAdController;
import com.letv.android.client.album.controller.AlbumRoomEmojController;
import com.letv.android.client.album.controller.AlbumRoomErrorTopController;
import com.letv.android.client.album.controller.AlbumRoomGestureController;
import com.letv.android.client.album.controller.AlbumRoomLoadController;
import com.letv.android.client.album.controller.AlbumRoomNetChangeController;
import com.letv.android.client.album.controller.AlbumRoomPlayVipTrailController;
import com.letv.android.client.album.controller.AlbumRoomRecommendController;
import com.letv.android.client.album.controller.LongWatchController;
import com.letv.android.client.constant.FragmentConstant;
import com.letv.android.client.controller.AlbumGestureObservable;
import com.letv.android.client.controller.ScreenObservable;
import com.letv.android.client.episode.PlayAlbumController;
import com.letv.android.client.episode.fragment.TabsRoomFragment;
import com.letv.android.client.fragment.AlbumRoomBaseControllerFragment;
import com.letv.android.client.fragment.AlbumRoomFullControllerFragment;
import com.letv.android.client.fragment.AlbumRoomHalfControllerFragment;
import com.letv.android.client.fragment.AlbumRoomPlayFragment;
import com.letv.android.client.meditor.VideoRoomControllerMeditor;
import com.letv.android.client.utils.AlbumLaunchUtils;
import com.letv.android.client.view.AlbumPlayContainView;
import com.letv.android.young.client.R;
import com.letv.business.flow.album.AlbumFlowUtils;
import com.letv.business.flow.album.AlbumPlayFlow;
import com.letv.business.flow.album.AlbumPlayFlowObservable;
import com.letv.business.flow.album.PlayObservable;
import com.letv.business.flow.play.PlayStatisticsUtils;
import com.letv.core.bean.VideoBean;
import com.letv.core.network.volley.Volley;
import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.VolleyRequestQueue;
import com.letv.core.utils.LetvUtils;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.StringUtils;
import com.letv.core.utils.UIsUtils;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 播放界面
 * 
 */
public class AlbumPlayRoomActivity extends LetvBaseActivity {

    /**
     * Broadcast action watched by mFinishSelf; any broadcast with this action finishes the
     * activity. The receiver is registered in onCreate and unregistered in format.
     */
    public static final String MFINISHSELFACTION = "mFinishSelfAction";
    /**
     * Static, so it outlives this instance; format resets it to false.
     */
    public static boolean sIsShowingLongwatch = false;
    /**
     * 启动播放的方式
     */
    public int mLaunchMode;
    public boolean mIs4dVideo;
    /**
     * Static flag that onDestroy resets to false so it does not carry over to the next instance.
     */
    public static boolean sIsBlockPause = false;
    /**
     * 是否从下载界面跳过来<br/>
     * 默认为false
     */
    public static boolean sIsFromDownload = false;

    /**
     * Reset in onDestroy together with the other static source flags.
     */
    public static boolean sIsFromCollection = false;
    /**
     * 是否从dobi频道跳转过来
     * 
     */
    public static boolean sIsFromDobiChannel = false;
    //房间
    private ChatRoomBean mRoom;

    private int mPlayVid = -1;
    private AlbumRoomPlayAdController mPlayAdController;
    private PlayAlbumController playAlbumController;
    /**
     * Stays null until setVid builds a flow and is replaced on every setVid, so every caller
     * checks it for null first.
     */
    private AlbumPlayFlow mPlayAlbumFlow;
    private AlbumRoomLoadController mLoadController;
    private AlbumRoomErrorTopController mTopController;
    private AlbumRoomNetChangeController mNetChangeController;
    private AlbumRoomGestureController mGestureController;
    private AlbumRoomPlayVipTrailController mVipTrailController;
    private AlbumRoomController mController;
    private AlbumRoomRecommendController mRecommendController;
    private LongWatchController mLongWatchController;

    /**
     * Handed to each new flow through setObservable in setVid; its observers are registered in
     * init.
     */
    private AlbumPlayFlowObservable mFlowObservable = new AlbumPlayFlowObservable();
    /**
     * Created in init because it needs the activity; the current flow is added as an observer in
     * setVid and removed again when it is replaced.
     */
    private PlayObservable mPlayObservable;
    private AlbumGestureObservable mGestureObservable = new AlbumGestureObservable();
    private ScreenObservable mScreenObservable = new ScreenObservable();
    private TabsRoomFragment mTabsFragment;
    private FrameLayout mBottomFrame, mFloatFrame;
    private AlbumRoomPlayFragment mAlbumPlayFragment;
    private AlbumRoomFullControllerFragment mFullControllerFragment;
    private AlbumRoomHalfControllerFragment mHalfControllerFragment;
    private VideoRoomControllerMeditor mVideoControllerMeditor;
    private CommonDialogFragment mCloseRoomDialog;
    private CommonDialogFragment mEnsureOutDialog;
    /**
     * Read from the "is_me" extra; it shows the stop button and is passed to the play fragment and
     * the tabs fragment.
     */
    private boolean isMe;
    private boolean isFromEditScreenroom;
    /**
     * Written only by setLockPortraitScreen.
     */
    public boolean lockAll;
    /**用户信息布局的测量宽度*/
    public int animLayoutWidth;
    /**
     * 是否已在onStart中调用过startFlow
     */
    private boolean mHasStartFlowOnStart = false;
    /**
     * Kept so that a running slide animation can be cancelled before a new one starts.
     */
    public ObjectAnimator mUserIconAnimator;
    public AlbumRoomEmojController emojController;
    /**
     * Duration of the slide in ms; with the 3000 ms delay below, the slide ends about 4200 ms
     * after startUserIconAnim is called.
     */
    private static final int USER_ANIM_START = 1200;
    private static final int USER_ANIM_DELAY = 3000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init looks up views by id.
        setContentView(R.layout.letv_activity_play_album_room);
        LetvSDK.getInstance().init();
        emojController = new AlbumRoomEmojController();
        //设置log 参数
        initMParams();
        // These intent steps run before init because init reads mTabsFragment and mRoom, which
        // only initDataFromIntent sets.
        AlbumLaunchUtils.setIsPidIn(getIntent());
        initDataFromIntent(getIntent());
        init();
        // Adds the tabs fragment after init has given it this activity.
        initFragments();
        IntentFilter filter = new IntentFilter(MFINISHSELFACTION);
        // Paired with unregisterReceiver in format, which runs once per instance.
        registerReceiver(mFinishSelf, filter);
        // Only the room owner sees the stop button; tapping it opens the close-room dialog.
        if(isMe){
            View stop = findViewById(R.id.player_half_controller_stop);
            stop.setVisibility(View.VISIBLE);
            stop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCloseRoom();
                }
            });
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void startUserIconAnim(){

        // Snaps the full-screen name/gold layout back to 0 and cancels any running slide, so each
        // call restarts from the same position.
        if(mFullControllerFragment.ll_name_gold.getTranslationX() != 0){
            mFullControllerFragment.ll_name_gold.setTranslationX(0);
        }
        if(mUserIconAnimator != null && mUserIconAnimator.isStarted()){
            mUserIconAnimator.cancel();
        }
        // Slides the layout right by animLayoutWidth, which is the measured width of the
        // half-screen fragment's ll_name_gold. If that width is still 0 (no layout pass yet), the
        // view does not move.
        mUserIconAnimator  = ObjectAnimator.ofFloat(mFullControllerFragment. ll_name_gold,"translationX",0,animLayoutWidth);
        mUserIconAnimator.setStartDelay(USER_ANIM_DELAY);
        mUserIconAnimator.setInterpolator(new AccelerateInterpolator());
        mUserIconAnimator.setDuration(USER_ANIM_START);
        mUserIconAnimator.start();
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reuses this instance: extras are read first because initWithIntent uses the mLaunchMode
        // and mIs4dVideo they set. The window is then reapplied and the current flow reset before
        // loading is shown again.
        if (intent != null) {
            initDataFromIntent(intent);
            initWithIntent(intent);
            initWindow();

            if (mPlayAlbumFlow != null) {
                mPlayAlbumFlow.format();
            }
            startFlow(intent);
        }
    }

    @Override
    protected void onStart() {
        DebugLog.error("onConfigurationChanged onstar");
        super.onStart();
        // The flag makes startFlow run only on the first onStart; later starts, such as returning
        // from the background, skip the loading state.
        if (!mHasStartFlowOnStart) {
            mHasStartFlowOnStart = true;
            startFlow(getIntent());
        }
        initWindow();
        UIsUtils.enableScreenAlwaysOn(this);
        // When the user comes back after pressing home, replay type 3 and the after-home flag are
        // recorded. Launch statistics are then sent with the ad state, which counts as unfinished
        // if there is no ad controller.
        if (mPlayAlbumFlow != null && mHomeKeyEventReceiver != null && mHomeKeyEventReceiver.isHomeClicked()) {
            mPlayAlbumFlow.getPlayInfo().mReplayType = 3;
            mPlayAlbumFlow.getPlayInfo().mIsAfterHomeClicked = true;
            boolean isAdFinish = mPlayAdController == null ? false : mPlayAdController.getAdFragment().isFinishAd();
            mPlayAlbumFlow.statisticsLaunchAndInit(isAdFinish);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mController.onResume();
        mGestureController.onResume();
        // The sensor setup is repeated on every resume, in addition to the call in init.
        mController.initDefaultSensor();
        mAlbumPlayFragment.onResume();
        mAlbumPlayFragment.callAdsPlayInterface(AlbumRoomPlayFragment.ON_ACTIVITY_RESUME, false);
        if (mPlayAlbumFlow != null) {
            // Stores the formatted time in ms from StatisticsUtils.mClickImageForPlayTime to this
            // resume.
            mPlayAlbumFlow.getPlayInfo().mTimeFromClickToPlayOnResume = StringUtils.staticticsLoadTimeInfoFormat(System.currentTimeMillis() - StatisticsUtils.mClickImageForPlayTime);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ad and video are paused together so neither keeps playing behind another screen.
        mPlayAdController.pause();
        mAlbumPlayFragment.onPause();
        mAlbumPlayFragment.callAdsPlayInterface(AlbumRoomPlayFragment.ON_ACTIVITY_PAUSE, false);
    }


    @Override
    protected void onStop() {
        super.onStop();
        UIsUtils.disableScreenAlwaysOn(this);
        // 广告未播放完成时统计加载耗时
        if (mPlayAlbumFlow != null && !mPlayAlbumFlow.isAdFinished() && mPlayAlbumFlow.getPlayInfo().mTotalConsumeTime != 0) {
            mPlayAlbumFlow.getPlayInfo().mTotalConsumeTime = (mPlayAdController.getAdFragment().getAdsPlayFirstFrameTime() - mPlayAlbumFlow.getPlayInfo().mTotalConsumeTime);

            PlayStatisticsUtils.staticticsLoadTimeInfo(this, mPlayAlbumFlow, mPlayAdController.getAdFragment());
        }
        mPlayAdController.pause();
        mAlbumPlayFragment.pause();
        mAlbumPlayFragment.pauseCde();
        // The controller's teardown runs on every stop, and format calls it again.
        mController.onDestory();
        // After a home press with an active playing handler, the counter is incremented and the
        // handler's timing is stopped.
        if (mPlayAlbumFlow != null && mAlbumPlayFragment.getPlayingHandler() != null &&
                mHomeKeyEventReceiver != null && mHomeKeyEventReceiver.isHomeClicked()) {
            mPlayAlbumFlow.getPlayInfo().mGlsbNum++;
            mAlbumPlayFragment.getPlayingHandler().stopHandlerTime();
            mAlbumPlayFragment.getPlayingHandler().onStopBack();
        }
    }
    /**
     * 为StatasticsUtils中图集–MParams中赋值和存值
     */
    private void initMParams() {
        //清除starttype
        StatisticsUtils.setStartType("");
        // Runs after the start type has been reset, so only values from this launch's intent are
        // stored.
        AlbumLaunchUtils.initMParams(this, getIntent());
    }

    private void showCloseRoom() {
        // The dialog is built once and reused. Only the positive button acts, by sending room
        // status "0"; the negative button and dismiss do nothing.
        if (mCloseRoomDialog == null) {
            mCloseRoomDialog = CommonDialogFragment.newInstance(0, "是否要关闭放映厅？", "放映结束，各回各家吧","不小心手滑了",new DialogCallback() {
                @Override
                public void onClickPositive(View view) {
                    modifyRoomState("0");
                }

                @Override
                public void onClickNegative(View view) {

                }
                @Override
                public void onDismiss() {

                }
            });
        }
        mCloseRoomDialog.showDialog(getSupportFragmentManager());
    }

    private void modifyRoomState(String selectType){
        // Sends the room id and the chosen status. The activity finishes only when the response
        // reports success; errors go only to the base observer. That finish call can still show
        // the exit confirmation first.
        RoomRequests.updateRoomStatusRequest(mRoom.id, selectType, new AuthExpiredObserver<BaseResultDataInfo<ChatRoomBean>>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(BaseResultDataInfo<ChatRoomBean> baseResultDataInfo) {
                super.onNext(baseResultDataInfo);
                if (baseResultDataInfo.success) {
                    AlbumPlayRoomActivity.this.finish();
                }
            }
        });
    }

    private void initDataFromIntent(Intent intent) {
        // Requires a "room" extra whenever extras exist: mRoom is dereferenced at once and init
        // later uses the tabs fragment built here.
        if (intent != null && intent.getExtras() != null) {
            mRoom = (ChatRoomBean) intent.getSerializableExtra("room");
            isMe = intent.getBooleanExtra("is_me", false);
            isFromEditScreenroom = intent.getBooleanExtra("is_from_edit_screenroom", false);
            // Stamps the room with the current time before calling save on it.
            mRoom.time = System.currentTimeMillis();
            mRoom.save();
            // A new tabs fragment is built on every call, including from onNewIntent.
            mTabsFragment = TabsRoomFragment.getInstance(isMe,mRoom);
            mLaunchMode = intent.getIntExtra("launchMode", 0);
            // An intent counts as 4D when its "haptUrl" extra is not empty.
            mIs4dVideo = !TextUtils.isEmpty(intent.getStringExtra("haptUrl"));
            // 外部链接跳转转换为uri模式
            if (mLaunchMode == 0) {
                String videoUri = null;
                if (null != intent && null != intent.getData()) {
                    Uri uri = intent.getData();
                    String scheme = uri.getScheme();
                    if (scheme != null && !scheme.equals("file")) {
                        videoUri = uri.toString();
                    } else {
                        videoUri = uri.getPath();
                    }
                }
                // The values are written back into the intent so later readers see mode 1, seek 0
                // and play mode 1. These readers include initWithIntent and
                // AlbumFlowUtils.getPlayFlow in setVid.
                mLaunchMode = 1;
                intent.putExtra("launchMode", 1);
                intent.putExtra("uri", videoUri);
                //fix seek param 
                intent.putExtra("seek", 0);
                //fix playmode
                intent.putExtra("playMode", 1);
            }
        }
    }

    private void init() {
        mTabsFragment.setActivity(this);
        // Both frames are resized again by initWindow on every orientation change.
        mBottomFrame = (FrameLayout) getViewById(R.id.play_album_bottom_frame);//bottom frame
        mFloatFrame = (FrameLayout) getViewById(R.id.layout_album_float_frame);//float frame
        //设置父view的width
        getViewById(R.id.play_album_full_episode).getLayoutParams().width = UIsUtils.dipToPx(this, 283);
        mAlbumPlayFragment = new AlbumRoomPlayFragment(this,isMe,isFromEditScreenroom);
        mHalfControllerFragment = new AlbumRoomHalfControllerFragment(this, getViewById(R.id.player_half_controller_contain));
        mFullControllerFragment = new AlbumRoomFullControllerFragment(this, getViewById(R.id.player_full_controller_contain));
        mPlayObservable = new PlayObservable(this);
        playAlbumController = new PlayAlbumController(this);
        // The mediator links the half, full and play fragments, and each of the three is given it
        // so they can reach one another.
        mVideoControllerMeditor = new VideoRoomControllerMeditor(mHalfControllerFragment, mFullControllerFragment, mAlbumPlayFragment);
        mAlbumPlayFragment.setControllerMeditor(mVideoControllerMeditor);
        mHalfControllerFragment.setMeditor(mVideoControllerMeditor);
        mFullControllerFragment.setMeditor(mVideoControllerMeditor);
        // User info is shown only when a room was passed in.
        if(mRoom != null){
            mHalfControllerFragment.setUserInfo(mRoom);
            mFullControllerFragment.setUserInfo(mRoom);
        }

        mGestureController = new AlbumRoomGestureController(this, mAlbumPlayFragment, mGestureObservable);
        mPlayAdController = new AlbumRoomPlayAdController(this);
        mVipTrailController = new AlbumRoomPlayVipTrailController(this);
        mController = new AlbumRoomController(this);
        mController.initDefaultSensor();
        mTopController = new AlbumRoomErrorTopController(this);
        mNetChangeController = new AlbumRoomNetChangeController(this);
        mRecommendController = new AlbumRoomRecommendController(this);
        mLongWatchController = new LongWatchController(this);
        mLoadController = new AlbumRoomLoadController(this, mBottomFrame);
        // The full controller fragment receives the load controller's block callbacks.
        mLoadController.setOnBlockCallBack(mFullControllerFragment);
        mGestureController.setLive();
        AlbumPlayContainView albumPlayContainView = (AlbumPlayContainView) getViewById(R.id.play_album_parent_view);
        albumPlayContainView.setLongWatchController(mLongWatchController);
        // The ad fragment is attached to its container here and reached later through
        // getAdFragment.
        getSupportFragmentManager().beginTransaction().add(R.id.play_album_ad_contain, mPlayAdController.getAdFragment()).commit();
        // Observers are registered before initWithIntent and before any flow exists, so no
        // notification is missed.
        addObserverToScreenObservable();
        addObserverToFlowObservable();
        addObserverToPlayObservable();
        addObserverToGestureObservable();
        initWithIntent(getIntent());
        // 布局完成后记录用户信息布局的宽度，用于动画
        mHalfControllerFragment.ll_name_gold.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first layout, so the width is measured only
                // once; until then animLayoutWidth is 0.
                mHalfControllerFragment.ll_name_gold.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                animLayoutWidth = mHalfControllerFragment.ll_name_gold.getMeasuredWidth();
            }
        });
    }

    private void initWithIntent(Intent intent) {
        // With no extras nothing is configured, so the previous launch settings remain.
        if (intent != null && intent.getExtras() != null) {
            mAlbumPlayFragment.setIntent(intent);
            mFullControllerFragment.setLaunchMode(mLaunchMode);
            mFullControllerFragment.setIs4d(mIs4dVideo);
            boolean isDolby = intent.getExtras().getBoolean("isDolby");
            mPlayAdController.setLaunchMode(mLaunchMode, mIs4dVideo, isDolby);
            // Dolby playback hides the switch view in the top bar.
            if (isDolby) {//杜比切换不在顶部bar显示
                mTopController.setVisibilityForSwitchView(View.GONE);
            }
            // Launch modes 1 and 3, and 4D videos, lock the full-screen mode. Because
            // initDataFromIntent rewrites mode 0 to 1, external links are locked too.
            if (mLaunchMode  == 3 || mIs4dVideo || mLaunchMode == 1) {
                mController.fullLock();
            }
            // Runs after the launch mode and 4D flag are set, since the full-screen state depends
            // on them.
            mFullControllerFragment.initFullState();
        }
    }

    private void addObserverToScreenObservable() {
        // These observers are notified from initWindow after each layout switch.
        mScreenObservable.addObserver(mAlbumPlayFragment);
        mScreenObservable.addObserver(mHalfControllerFragment);
        mScreenObservable.addObserver(mFullControllerFragment);
        mScreenObservable.addObserver(mRecommendController);
    }

    public void setLockPortraitScreen(boolean isLockAll) {
        // Only locking forces portrait; unlocking just clears the flag and leaves the current
        // orientation unchanged.
        if (isLockAll) {
            UIsUtils.setScreenPortrait(this);
        }
        this.lockAll = isLockAll;
    }

    private void addObserverToFlowObservable() {
        // The current flow, given this observable in setVid, notifies these observers.
        mFlowObservable.addObserver(mAlbumPlayFragment);
        mFlowObservable.addObserver(mHalfControllerFragment);
        mFlowObservable.addObserver(mFullControllerFragment);
        mFlowObservable.addObserver(mGestureController);
        mFlowObservable.addObserver(mNetChangeController);
        mFlowObservable.addObserver(mTopController);
    }

    private void addObserverToPlayObservable() {
        // The current flow is also added to this observable in setVid, next to these fixed
        // observers.
        mPlayObservable.addObserver(mAlbumPlayFragment);
        mPlayObservable.addObserver(mHalfControllerFragment);
        mPlayObservable.addObserver(mFullControllerFragment);
        mPlayObservable.addObserver(mGestureController);
        mPlayObservable.addObserver(mNetChangeController);
        mPlayObservable.addObserver(mTopController);
    }

    private void addObserverToGestureObservable() {
        // Gesture events reach the play fragment, both controller fragments and the gesture
        // controller.
        mGestureObservable.addObserver(mAlbumPlayFragment);
        mGestureObservable.addObserver(mHalfControllerFragment);
        mGestureObservable.addObserver(mFullControllerFragment);
        mGestureObservable.addObserver(mGestureController);
    }

    private void initFragments() {
        addFragments(mTabsFragment);
    }

    /**
     * 初始化窗体
     */
    private void initWindow() {
        // Landscape means full screen: the frames fill the screen and the soft keyboard is hidden.
        // Portrait uses a 320x180 (16:9) player and closes the full-screen input dialog.
        if (UIsUtils.isLandscape(this)) {//全屏
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden only when a focused view with a window token exists.
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            UIsUtils.zoomViewFull(this, mBottomFrame);
            UIsUtils.zoomViewFull(this, mFloatFrame);
            UIsUtils.fullScreen(this);
            mFullControllerFragment.full();
            mHalfControllerFragment.isHalf(false);
            mFullControllerFragment.isFull(true);
            // The chat keyboard in the tabs fragment is closed as well when entering full screen.
            mTabsFragment.closeKeyBoard();
        } else { // 半屏
            UIsUtils.zoomView(this, 320, 180, mBottomFrame);
            UIsUtils.zoomView(this, 320, 180, mFloatFrame);
            UIsUtils.cancelFullScreen(this);
            mFullControllerFragment.closeInputDialog();
            mFullControllerFragment.half();
            mHalfControllerFragment.isHalf(true);
            mFullControllerFragment.isFull(false);
        }

        // Sent after both frames and fragments are updated, so observers see the new layout.
        mScreenObservable.notifyObservers("ScreenObservable1");
    }
    

    /**
     * <p>
     * Title: startFlow
     * </p>
     * <p>
     * Description:显示加载状态
     * </p>
     *
     * @param intent
     */
    public void startFlow(Intent intent) {
        // The intent is not read here; this only shows the loading state in both fragments, and
        // playback itself starts in setVid.
        setLoadStatus(true);
    }


    /**
     * <p/>
     * Title: FinishSelfActionReveiver
     * </p>
     * <p/>
     * Description：收到动作为finish的广播后，关闭当前Activity
     */
    private BroadcastReceiver mFinishSelf = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // finish may show the exit confirmation instead of closing at once.
            if (intent.getAction().equals(MFINISHSELFACTION)) {
                AlbumPlayRoomActivity.this.finish();
            }
        }
    };

    /**
     * <p/>
     * Title: setVid
     * </p>
     * <p/>
     * Description：播放视频,切换视频
     *
     * @param vid  点播视频id
     * @param seek 初始播放进度
     */
    public void setVid(int vid, long seek) {
        // The old flow is detached from the play observable and reset before a new one is built,
        // so two flows never receive play events.
        if (mPlayAlbumFlow != null) {
            mPlayObservable.deleteObserver(mPlayAlbumFlow);
            mPlayAlbumFlow.format();
        }
        // The seek position goes to the SDK's current video, and the vid goes into the activity's
        // intent extras, which getPlayFlow reads.
        LetvSDK.getInstance().getmVideo().setmCurrentTime(seek);
        getIntent().putExtra("vid", vid);
        mPlayAlbumFlow = AlbumFlowUtils.getPlayFlow(this, mLaunchMode, getIntent().getExtras());
        // getPlayFlow may return null; then nothing plays and later callers see a null flow.
        // Otherwise every listener is wired before start so that the first callbacks are not lost.
        if (mPlayAlbumFlow != null) {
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
     *
     * @param data
     */
    public void setData(ArrayList<SyrenixEpisodeBean> data) {
        // The episode list is shown in the full-screen controller.
        mFullControllerFragment.setEpisode(data);
    }

    /**
     * 上一集
     */
    public void playerLast() {
        // Asks the tabs fragment to move to the episode before the current record's video; nothing
        // happens without a flow or play record.
        if (mPlayAlbumFlow != null && mPlayAlbumFlow.getPlayRecord() != null) {
            mTabsFragment.refreshLast(mPlayAlbumFlow.getPlayRecord().getVideoId());
        }
    }

    /**
     * 下一集
     */
    public void finishPlayer() {
        if (mPlayAlbumFlow != null && mPlayAlbumFlow.getPlayRecord() != null) {
            // Same lookup as playerLast, but it moves to the following episode.
            mTabsFragment.refreshNext(mPlayAlbumFlow.getPlayRecord().getVideoId());
        }
    }

    /**
     * <p>
     * Title: setLoadStatus
     * </p>
     * <p>
     * Description:控制播放中的加载界面显示
     * </p>
     *
     * @param isLoad 是否显示
     */
    public void setLoadStatus(boolean isLoad) {
        // Both fragments are updated so the state matches after an orientation switch; the
        // brightness, seek, volume and hide methods below follow the same pattern.
        mHalfControllerFragment.showLoad(isLoad);
        mFullControllerFragment.showLoad(isLoad);
    }

    /**
     * 显示亮度条
     */
    public void showBrightness() {
        mHalfControllerFragment.showBrightness();
        mFullControllerFragment.showBrightness();
    }

    /**
     * 显示调进度进度条
     */
    public void showSeekProgress() {
        mHalfControllerFragment.showSeekProgress();
        mFullControllerFragment.showSeekProgress();
    }

    /**
     * 显示音量条
     */
    public void showVolume() {
        mHalfControllerFragment.showVolume();
        mFullControllerFragment.showVolume();
    }

    /**
     * 隐藏亮度、音量以及调节进度布局
     */
    public void hideLayout() {
        mHalfControllerFragment.hideLayout();
        mFullControllerFragment.hideLayout();
    }

    public void sendMessage(String msg) {
        // Room chat, gold, share and emoji actions are handed to the tabs fragment.
        mTabsFragment.sendRoomMsg(msg);
    }

    public void sendGold(boolean isPlay) {
        mTabsFragment.sendGold(isPlay);
    }

    public void share(boolean fromFull) {
        mTabsFragment.share(fromFull);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The layout is recomputed for the new orientation on every configuration change.
        initWindow();
        super.onConfigurationChanged(newConfig);
    }

    public AlbumRoomPlayFragment getAlbumPlayFragment() {
        return mAlbumPlayFragment;
    }

    public AlbumRoomFullControllerFragment getFullControllerFragment() {
        return mFullControllerFragment;
    }

    public AlbumRoomHalfControllerFragment getHalfControllerFragment() {
        return mHalfControllerFragment;
    }

    public AlbumPlayFlow getFlow() {
        // Every call also clears the flow's skip flag, so even read-only callers change flow
        // state.
        if (mPlayAlbumFlow != null) {
            mPlayAlbumFlow.setSkip(false);
        }
        return mPlayAlbumFlow;
    }

    public VideoBean getPlayingVideoBean() {
        // Returns null when no flow exists.
        return mPlayAlbumFlow != null ? mPlayAlbumFlow.getPlayingVideo() : null;
    }

    public PlayObservable getPlayObservable() {
        return mPlayObservable;
    }

    public AlbumGestureObservable getGestureObservable() {
        return mGestureObservable;
    }

    public AlbumRoomLoadController getLoadListener() {
        return mLoadController;
    }

    public AlbumRoomPlayVipTrailController getVipTrailListener() {
        return mVipTrailController;
    }

    public AlbumRoomGestureController getGestureController() {
        return mGestureController;
    }

    public AlbumRoomController getController() {
        return mController;
    }

    public PlayAlbumController getPlayAlbumController() {
        return playAlbumController;
    }

    public AlbumRoomNetChangeController getNetChangeController() {
        return mNetChangeController;
    }

    public AlbumRoomErrorTopController getErrorTopController() {
        return mTopController;
    }

    public AlbumRoomRecommendController getRecommendController() {
        return mRecommendController;
    }

    public LongWatchController getLongWatchController() {
        return mLongWatchController;
    }

    public AlbumRoomPlayAdController getPlayAdListener() {
        return mPlayAdController;
    }

    private void clearObservables() {
        // All observers are removed, including the current flow; format calls this during
        // teardown.
        if (mScreenObservable != null) {
            mScreenObservable.deleteObservers();
        }
        if (mFlowObservable != null) {
            mFlowObservable.deleteObservers();
        }
        if (mPlayObservable != null) {
            mPlayObservable.deleteObservers();
        }
        if (mGestureObservable != null) {
            mGestureObservable.deleteObservers();
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the first press of back acts, not repeats. In portrait with no flow, the room
            // quit request is sent and the activity finishes. In portrait with a flow, the
            // controller handles back.
            if (0 == event.getRepeatCount()) {//back首次按下
                if (!UIsUtils.isLandscape(this)) {//非全屏退出播放界面
                    if (mPlayAlbumFlow == null) {
                        quiteWucRoom();
                        finish();
                        return true;
                    } else {
                        mController.back();
                        return true;
                    }
                }else{
                // In landscape, back restarts the name slide and returns to half screen. The
                // method still returns false, so the key is left unconsumed.
                startUserIconAnim();
                mController.half();//全屏返回半屏
                }
            }
        }
        return false;
    }

    public void baseFinish() {
        // Performs the real finish, skipping the confirmation in finish. Pending Volley requests
        // whose tag starts with "albumFlowTag_" are cancelled.
        super.finish();
        Volley.getQueue().cancelAll(new VolleyRequestQueue.RequestFilter() {
            @Override
            public boolean apply(VolleyRequest<?> request) {
                if (request != null && !TextUtils.isEmpty(request.getTag()) && request.getTag().startsWith("albumFlowTag_")) {
                    return true;
                }
                return false;
            }
        });
        // On this device model format runs here instead of in onDestroy, which checks the opposite
        // condition, so format runs once either way.
        if (TextUtils.equals("Coolpad_T2-00", LetvUtils.getModelName())) {
            format();
        }

        // 设置finish 退出效果为左右切换
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void finish() {
        // While the first-time flag is set, leaving asks for confirmation. Accepting clears the
        // flag and exits; the negative button does nothing, so the user stays.
        if (UserPrefs.isFirstShowDialog()) {//弹出退出提示
            if (mEnsureOutDialog == null) {
                mEnsureOutDialog = CommonDialogFragment.newInstance(0, "出去浪的时候时间不等人哦~\n记得晒完月亮就回来", "好的，朕知道了！","", new DialogCallback() {
                    @Override
                    public void onClickPositive(View view) {
                        UserPrefs.setFirstShowDialog(false);
                        baseFinish();
                    }

                    @Override
                    public void onClickNegative(View view) {

                    }
                    @Override
                    public void onDismiss() {

                    }
                });
            }
            mEnsureOutDialog.showDialog(getSupportFragmentManager());
        } else {
            baseFinish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!TextUtils.equals("Coolpad_T2-00", LetvUtils.getModelName())) {
            format();
        }
        // The static flags outlive this instance, so they are reset for the next launch.
        AlbumRoomBaseControllerFragment.sShowingWhenSwitch = true;
        sIsBlockPause = false;
        sIsFromDownload = false;
        sIsFromCollection = false;
        sIsFromDobiChannel = false;
        emojController.onDestroy();
    }

    /* 去初始化 */
    private void format() {
        // Unregistering mFinishSelf here is the counterpart to the registration in onCreate, and
        // format must not run twice or it would fail.
        if (mLongWatchController != null) {
            mLongWatchController.onDestory();
        }
        if (mLoadController != null) {
            mLoadController.onDestory();
        }
        mAlbumPlayFragment.onDestroy();
        mAlbumPlayFragment.callAdsPlayInterface(AlbumRoomPlayFragment.ON_ACTIVITY_EXIT, false);
        mFullControllerFragment.onDestroy();
        mHalfControllerFragment.onDestroy();
        mController.onDestory();

        clearObservables();
        sIsShowingLongwatch = false;
        if (mFinishSelf != null) {
            unregisterReceiver(mFinishSelf);
        }
        // Pairs with the SDK init in onCreate so the next instance initializes it again.
        LetvSDK.getInstance().setIsInited(false);

        mGestureController.onDestroy();
    }

    @Override
    public String[] getAllFragmentTags() {
        return FragmentConstant.ALBUM_FRAGMENT_TAG_ARRAY;
    }

    @Override
    public String getActivityName() {
        return AlbumPlayRoomActivity.class.getName();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    public void sendIconMsg(ExpressionPackageBean data) {
        mTabsFragment.onClickImage(data);
    }

    public void quiteWucRoom() {
        //如果非wuc 房间直接返回
        if (mRoom == null || mRoom.cosplay ==0) {
            return;
        }
        // The request runs on the IO scheduler and results arrive on the main thread. Nothing
        // waits for it: onKeyDown calls finish right after. Failures are only logged.
        RetrofitClient.createService(SyrenixApi.class).quitRoom(mRoom.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new AuthExpiredObserver<BaseResultInfo>(){
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onNext(BaseResultInfo baseResultInfo) {
                        super.onNext(baseResultInfo);
                        if (baseResultInfo != null && baseResultInfo.success) {
                            return;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DebugLog.error(e.getMessage());
                    }
                });
    }
}
