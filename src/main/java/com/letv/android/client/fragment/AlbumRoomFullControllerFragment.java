/*
 * Drives the full-screen (landscape) player controls and the chat overlay that sits on top of
 * them, extending the shared base controller. The constructor calls initView, which binds views
 * from both the content view and the activity, builds the chat input dialog, wires the click and
 * touch listeners back into onClick, and draws the clock, network icon and stream labels once;
 * update then keeps them current as observable notifications arrive. Stream-level buttons are
 * rebuilt from the play flow's stream supporter whenever progress or stream init is reported.
 * Caching chains three requests (download info, link-shell conversion, real URL) before raising a
 * start-download event. Chat messages, kaomoji pages and emoji packages all feed the same dialog,
 * and setUserInfo must run before any chat message is added because it creates the list adapter.
 */
package com.letv.android.client.fragment;

import app.analytics.StatsReporter;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.listeners.EmojiKeyboardCallback;

import app.util.DensityUtils;
import app.util.EmoticonUtil;
import app.util.ImageLoader;
import app.util.SyrenixUtils;
import app.util.UserPrefs;
import app.util.ToastUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syrenix.adapter.EmojiPageSetAdapter;
import com.syrenix.adapter.YanPagerAdapter;
import com.syrenix.adapter.ChatMessageAdapter;
import com.syrenix.app.SyreNixApplication;
import com.syrenix.bean.ChatRoomBean;
import com.syrenix.bean.ExpressionPackageBean;
import com.syrenix.bean.SyrenixChatMsgBean;
import com.syrenix.bean.SyrenixEpisodeBean;
import com.syrenix.ledimview.YanInputBaseView;
import com.syrenix.widget.viewpagerindicator.CirclePageIndicator;
import com.letv.android.client.LetvSDK;
import com.letv.android.client.album.controller.AlbumRoomLoadController;
import com.letv.android.client.album.controller.AlbumRoomEmojController;
import com.letv.android.client.album.controller.VolumnChangeStyle;
import com.letv.android.client.constant.LetvSDKConstant;
import com.letv.android.client.controller.AlbumGestureObservable;
import com.letv.android.client.episode.PlayAlbumController;
import com.letv.android.client.utils.LetvBlockLogic;
import com.letv.android.client.view.LetvSeekBar;
import com.letv.android.client.view.PlayLoadLayout;
import com.letv.android.client.widget.ScrollTextView;
import com.letv.android.client.webview.LetvWebViewActivity;
import com.letv.android.young.client.R;
import com.letv.business.flow.album.AlbumPlayFlow;
import com.letv.business.flow.album.AlbumPlayFlowObservable;
import com.letv.business.flow.album.PlayObservable;
import com.letv.business.flow.album.model.AlbumStreamSupporter;
import com.letv.core.api.LetvRequest;
import com.letv.core.api.MediaAssetApi;
import com.letv.core.bean.AlbumNew;
import com.letv.core.bean.DataHull;
import com.letv.core.bean.IVideo;
import com.letv.core.bean.RealPlayUrlInfoBean;
import com.letv.core.bean.TimestampBean;
import com.letv.core.bean.VideoFileBean;
import com.letv.core.bean.VideoPlayerBean;
import com.letv.core.config.LetvConfig;
import com.letv.core.db.PreferencesManager;
import com.letv.core.download.image.ImageDownloader;
import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.VolleyResponse;
import com.letv.core.network.volley.toolbox.SimpleResponse;
import com.letv.core.network.volley.toolbox.VolleyNoCache;
import com.letv.core.parser.RealPlayUrlInfoParser;
import com.letv.core.parser.VideoPlayerParser;
import com.letv.core.utils.LetvSDKUtils;
import com.letv.core.utils.LetvTools;
import com.letv.core.utils.LetvUtils;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.NetworkUtils;
import com.letv.core.utils.PlayUtils;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.StringUtils;
import com.letv.core.utils.TipUtils;
import com.letv.core.utils.UIsUtils;
import com.letv.datastatistics.DataStatistics;
import com.letv.datastatistics.util.PageIdConstant;
import com.letv.pp.func.CdeHelper;
import com.letv.tracker2.agnes.VideoPlay;
import com.letv.tracker2.enums.PlayStart;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Observable;

/**
 * 横屏控制器
 */
public class AlbumRoomFullControllerFragment extends AlbumRoomBaseControllerFragment implements EmojiKeyboardCallback, AlbumRoomEmojController.EmjDataObserve, LetvBlockLogic.OnBlockCallBack {

    /**
     * Back button; bound in initClick rather than initView, and shown or made INVISIBLE by isFull.
     */
    private ImageView mBack;
    private TextView mWindowModeButton;
    private TextView mScreenProjectionButton;
    private TextView mCacheButton;
    private RadioButton m1080PButton;
    private RadioButton m4KButton;
    private ImageView mBatteryImageView;
    /**
     * Ring behind the gold button; initView gives it a looping frame animation that is started at
     * once and is not stopped anywhere in this class.
     */
    public ImageView mBearGoldBg;
    private RadioButton mDecodingSwitchButton;
    private View mScreenProjectionLayout;// 投屏布局
    private View mStreamSelectLayout;// 码流选择布局
    private RadioButton mLowButton;// 流畅
    private RadioButton mStandardButton;// 高清
    private RadioButton mHighButton;// 超清
    private RadioButton mSuperHighButton;// 1080p
    private TextView mDlna;// DLNA
    private View mTvSpreadView;
    private TextView mStreamSelectBox;
    private View mVolumeLayout;
    private SeekBar mVolumeBar;
    /**
     * True while a finger is dragging the volume bar; passed to the gesture controller's
     * setSoundVolume so it can tell drags from other progress changes.
     */
    private boolean mIsVolumeSeekBarTouch;
    private View mTopRadioGroup;
    private View mBottomFrame;
    private View mTopFrame;
    private View mTopRightView;
    /**
     * Position of the projection popup, computed the first time the popup opens and then reused,
     * so later openings keep that first position.
     */
    private RelativeLayout.LayoutParams mScreenParams;
    private RelativeLayout.LayoutParams mSelectStreamParams;
    /**
     * Cleared by the brightness, seek and volume gesture methods and set again by hideLayout.
     */
    private boolean mIsHideLayout = true;

    private boolean mIsShowToast = true;
    /**
     * Default 1080p "learn more" link; initUriLink replaces it when the server tip for that button
     * is non-empty.
     */
    private String mUriLinkString1080 = "http://m.shop.example/?cps_id=promo_1080";
    /**
     * Default 4K "learn more" link, replaced the same way as the 1080p one.
     */
    private String mUriLinkString4K = "http://m.shop.example/?cps_id=promo_4k";
    /**
     * Link used by clickLeanMore when neither promo button is selected; nothing in this class
     * replaces it.
     */
    private String mUriLinkStringOther = "http://m.shop.example/?cps_id=promo_other";
    /**
     * Drawable id applied to buttons styled as disabled by setButtonEnable and setWindowClickable.
     */
    private int mBgDisable;
    private View mStreamSpreadMoreView;

    private ImageView mNetImageView;

    private TextView mTimeTextView;

    private TextView mEpisodeButton;
    /**
     * Grey for unavailable buttons, white for available ones, and the highlight colour for the
     * playing level; all three are resolved once in initView.
     */
    private int mColorGrey;
    private int mColorSelect;
    private int mColorWhite;
    /**
     * Static flag: set true when the stream is switched from the popup menu in clickStreamBtn,
     * reset to false whenever the popup is toggled in clickSelectDH; being static, it is shared by
     * every instance.
     */
    public static boolean mIsFromGlsb = false;
    private TextView mStreamIntroTextView;
    private ImageView mStreamLogoImageView;

    private TextView mBlockComplainTextView;
    private TextView mPushToSuperTV;
    private TextView mCacheToSuperTV;
    private FrameLayout mLastAndNextView;
    private TextView mFromMButton;
    private TextView mLast;
    private TextView mNext;
    private FrameLayout mChatView;
    private ListView mChatListView;
    private ImageView mPeople;
    private ImageView mMessage;
    private LinearLayout mInputView;
    private TextView mInputText;
    private ImageView mEmojiView;
    private ImageView mImageFullYan;
    private ImageView mBearGold;
    private TextView mGoldCount;
    private String downloadUrl;
    private AnimationDrawable mAnimationDrawable = null;
    /**
     * Static flag set true when the user pauses through clickPauseOrPlay; nothing in this class
     * resets it.
     */
    public static boolean mIsUserClick = false;
    private View mDialogView;
    private Dialog mDialog;
    private EditText mInput;
    private View mInputBg;
    private TextView mCountText;
    private ImageView mInputCheck;
    private LinearLayout mYanView;
    private ViewPager mYanViewPager;
    private CirclePageIndicator mYanIndicator;
    private TextView mYanSend;

    private YanPagerAdapter mYanPagerAdapter;
    /**
     * The three kaomoji pages built in initDialog, backing mYanPagerAdapter.
     */
    private ArrayList<View> mViewPagerList = new ArrayList<View>();

    private ChatMessageAdapter mChatAdapter;
    /**
     * Backing list for the chat adapter; both setLocalChatMessage and setChatMessage append to it
     * and hand it back to the adapter.
     */
    private ArrayList<SyrenixChatMsgBean> mChatList = new ArrayList<SyrenixChatMsgBean>();

    /**
     * Makes onGetEmjList build the package strip only once, on the first list received.
     */
    private boolean mHasInitEmojList = false;
    private RadioGroup mRadioGroupIndex;
    private ViewPager mFullViewpager;

    /**
     * Runs initView immediately, so the inherited mActivity and mContentView must already be set
     * by the base constructor; mContext is only assigned after super returns.
     */
    public AlbumRoomFullControllerFragment(Context context, View contentView) {
        super(context, contentView);
        mContext = context;
        initView();
    }

    private Context mContext;

    /**
     * Only stores the mode; initFullState has already run inside the constructor, so it must be
     * called again for the lock and button visibility to reflect a new mode. isTopicAlbumVideo
     * also reads this value.
     */
    public void setLaunchMode(int launchMode) {
        mLaunchMode = launchMode;
    }

    /**
     * Same as setLaunchMode: initFullState and isAllowWindowPlay read this flag, so the views
     * change only after initFullState or updateWindowPlayStatus runs again.
     */
    public void setIs4d(boolean is4d) {
        mIs4d = is4d;
    }

    /**
     * Binds every control, then hands over to the base initView and the local init helpers in a
     * fixed order: views first, then the dialog, then super.initView, then listeners and initial
     * state. The controls are taken from mContentView, while the chat views are taken from the
     * activity because they live in the activity layout.
     */
    @Override
    protected void initView() {
        mIsHalf = false;

        // Colours are resolved once here and reused by all the stream and button styling methods.
        mColorGrey = mActivity.getResources().getColor(R.color.letv_color_ffa1a1a1);
        mColorWhite = mActivity.getResources().getColor(com.letv.android.sdk.R.color.letv_color_ffffff);
        mColorSelect = mActivity.getResources().getColor(R.color.yellow_text_color);

        mBgDisable = R.drawable.letv_play_album_full_btn;
        mTitleTextView = (ScrollTextView) mContentView.findViewById(R.id.full_controller_title);
        mWindowModeButton = (TextView) mContentView.findViewById(R.id.full_controller_pip);
        mScreenProjectionButton = (TextView) mContentView.findViewById(R.id.full_controller_push);
        mScreenProjectionLayout = mContentView.findViewById(R.id.full_controller_push_layout);

        mPushToSuperTV = (TextView) mScreenProjectionLayout.findViewById(R.id.full_content_supertv_push);
        mCacheToSuperTV = (TextView) mScreenProjectionLayout.findViewById(R.id.full_content_supertv_download);
        mDlna = (TextView) mScreenProjectionLayout.findViewById(R.id.dlna);
        mFromMButton = (TextView) mContentView.findViewById(R.id.tv_from_m);

        mCacheButton = (TextView) mContentView.findViewById(R.id.full_controller_download);
        mEpisodeButton = (TextView) mContentView.findViewById(R.id.full_controller_select_episode);
        mScreenOrientationLock = (ImageView) mContentView.findViewById(R.id.full_controller_lock);

        mPlayImageView = (ImageView) mContentView.findViewById(R.id.full_controller_play);
        mSeekBar = (LetvSeekBar) mContentView.findViewById(R.id.full_controller_seekbar);
        mVolumeImageView = (ImageView) mContentView.findViewById(R.id.full_controller_sound);
        mVolumeLayout = mContentView.findViewById(R.id.full_controller_sound_frame);
        mVolumeBar = (SeekBar) mContentView.findViewById(R.id.full_controller_sound_seekbar);
        mStreamSelectBox = (TextView) mContentView.findViewById(R.id.full_controller_hd);
        mStreamSelectLayout = mContentView.findViewById(R.id.full_controller_select_stream_frame);
        mLowButton = (RadioButton) mContentView.findViewById(R.id.full_low_text);
        mStandardButton = (RadioButton) mContentView.findViewById(R.id.full_standard_text);
        mHighButton = (RadioButton) mContentView.findViewById(R.id.full_high_text);
        mSuperHighButton = (RadioButton) mContentView.findViewById(R.id.full_super_high_text);
        m4KButton = (RadioButton) mContentView.findViewById(R.id.full_4K_text);
        m1080PButton = (RadioButton) mContentView.findViewById(R.id.full_1080_text);
        mStreamSpreadMoreView = mContentView.findViewById(R.id.tv_spread_click);
        mStreamIntroTextView = (TextView) mContentView.findViewById(R.id.full_controller_stream_introduce);
        mStreamLogoImageView = (ImageView) mContentView.findViewById(R.id.full_controller_stream_logo);

        mSwitchImageView = (ImageView) mContentView.findViewById(R.id.full_controller_half);
        mNetImageView = (ImageView) mContentView.findViewById(R.id.full_net);
        mBatteryImageView = (ImageView) mContentView.findViewById(R.id.full_battery);
        mTimeTextView = (TextView) mContentView.findViewById(R.id.full_time);

        // measure(0, 0) passes unspecified specs, so both popups get measured sizes before any
        // layout pass; placeSoundLayout later reads getMeasuredHeight of mVolumeLayout.
        mStreamSelectLayout.measure(0, 0);
        mVolumeLayout.measure(0, 0);

        mDecodingSwitchButton = (RadioButton) mContentView.findViewById(R.id.changeStreamDecoder);
        mBlockComplainTextView = (TextView) mContentView.findViewById(R.id.buffer);

        mTvSpreadView = mContentView.findViewById(R.id.full_controller_tv_spread);
        mInterceptClickView = mContentView.findViewById(R.id.player_full_controller_intercept_click_view);
        mTopRadioGroup = mContentView.findViewById(R.id.full_controller_top_rb);
        mBottomFrame = mContentView.findViewById(R.id.full_controller_bottom_frame);
        mTopFrame = mContentView.findViewById(R.id.full_controller_top_frame);
        mTopRightView = mContentView.findViewById(R.id.full_controller_top_right_frame);

        mLastAndNextView = (FrameLayout) mContentView.findViewById(R.id.full_controller_last_and_next_view);
        mLast = (TextView) mContentView.findViewById(R.id.full_controller_last);
        mNext = (TextView) mContentView.findViewById(R.id.full_controller_next);
        mSeekView = (LinearLayout) mContentView.findViewById(R.id.letv_fragment_full_controller_seek_view);
        mPlayingName = (TextView) mContentView.findViewById(R.id.letv_fragment_full_controller_playing_name);
        mStartTime = (TextView) mContentView.findViewById(R.id.letv_fragment_full_controller_start_time);
        mEndTime = (TextView) mContentView.findViewById(R.id.letv_fragment_full_controller_end_time);

        mPeople = (ImageView) mContentView.findViewById(R.id.full_player_chat_people);
        mMessage = (ImageView) mContentView.findViewById(R.id.full_player_chat_message);
        // The chat overlay views are looked up on the activity, not on mContentView, so they must
        // exist in the activity's layout or these fields stay null.
        mChatView = (FrameLayout) mActivity.findViewById(R.id.full_chat_view);
        mChatListView = (ListView) mActivity.findViewById(R.id.full_player_chat_list);
        mInputView = (LinearLayout) mActivity.findViewById(R.id.full_player_chat_input_view);
        mInputText = (TextView) mActivity.findViewById(R.id.full_player_chat_input);
        mEmojiView = (ImageView) mActivity.findViewById(R.id.full_player_chat_emoji);
        mBearGold = (ImageView) mActivity.findViewById(R.id.full_player_chat_bear_gold);
        mGoldCount = (TextView) mActivity.findViewById(R.id.full_player_chat_gold_count);
        mBearGoldBg = (ImageView) mActivity.findViewById(R.id.full_player_chat_bear_gold_bg);
        // The input dialog is built up front and reused; showInputDialog only attaches its content
        // view each time.
        initDialog();
        // 设置背景动画
        mBearGoldBg.setImageResource(R.anim.round_animation);
        // The drawable must be read back after setImageResource so the AnimationDrawable created
        // from the animation resource is the one that gets started.
        mAnimationDrawable = (AnimationDrawable) mBearGoldBg.getDrawable();
        mAnimationDrawable.setOneShot(false);
        mAnimationDrawable.start();

        // The DLNA entry in the projection popup is always hidden; its click listener is still
        // registered in initClick.
        mDlna.setVisibility(View.GONE);

        // 小米手机隐藏画中画按钮
        if (LetvUtils.getBrandName().toLowerCase().contains("xiaomi")) {
            mWindowModeButton.setVisibility(View.GONE);
        }
        // By the time the base initView runs, the inherited views assigned above (seek bar, play
        // icon, volume icon, lock, title and so on) are already set.
        super.initView();
        initClick();
        initSoundSeekBarListener();
        initUriLink();
        initFullState();
        // Clock and network icon are drawn once here; afterwards update redraws them on
        // ON_TIME_CHANGE and ON_NET_CHANGE.
        onTimeChange();
        onNetChange();
        // Tip text fetched by key, with the no-network string resource as the fallback; shown by
        // the projection and stream popups when offline.
        mNoNetworkTip = TipUtils.getTipMessage(mActivity, "100008", R.string.load_data_no_net);
        // The name array is indexed 0 low, 1 standard, 2 high, 3 super high, matching play levels
        // 1 to 4 minus one; it must have at least four entries.
        String[] streamLevelName = PlayUtils.getStreamLevelName(mActivity);
        mLowButton.setText(streamLevelName[0]);
        mStandardButton.setText(streamLevelName[1]);
        mHighButton.setText(streamLevelName[2]);
        mSuperHighButton.setText(streamLevelName[3]);
    }

    /**
     * Replaces the chat adapter on every call, which also points the list at the shared mChatList.
     * The last adapter flag is true only for a non-null info with a non-zero cosplay value. info
     * must not be null here, because its user id is read right after.
     */
    @Override
    public void setUserInfo(ChatRoomBean info) {
        super.setUserInfo(info);
        mChatAdapter = new ChatMessageAdapter(mActivity, mChatList, true, info, info != null && info.cosplay != 0);
        mChatListView.setAdapter(mChatAdapter);

        // When the room owner is the logged-in user, the gold button uses a different icon from
        // the one other viewers see.
        if (info.user.id.equals(UserPrefs.getUid())) {
            mBearGold.setImageResource(R.drawable.gold_black);
        } else {
            mBearGold.setImageResource(R.drawable.bear_gold);

        }
    }

    public void setGoldCount(String count) {
        mGoldCount.setText(count);
    }

    public void setGoldInvisible() {
        mBearGold.setVisibility(View.GONE);
        mGoldCount.setVisibility(View.GONE);

    }

    /**
     * Appends a message the local user just sent and scrolls to the newest row; mChatAdapter must
     * already exist, so setUserInfo has to come first.
     */
    public void setLocalChatMessage(SyrenixChatMsgBean bean) {
        mChatList.add(bean);
        mChatAdapter.setDatas(mChatList);
        mChatListView.setSelection(mChatAdapter.getCount() - 1);
    }

    /**
     * Messages from other users are appended. For the user's own messages, which were already
     * added locally, the local copy is found by matching the incoming timestamp against the stored
     * addtime, and the stored addtime is replaced with the incoming one. For example, a local
     * entry with addtime 42 and an echo with timestamp 42 and addtime 57 leaves that entry at 57.
     * Every entry that matches is updated, and an own message with no match is not added.
     */
    public void setChatMessage(SyrenixChatMsgBean bean) {
        if (!bean.uid.equals(UserPrefs.getUid())) {
            mChatList.add(bean);
            mChatAdapter.setDatas(mChatList);
            mChatListView.setSelection(mChatAdapter.getCount() - 1);
        } else {
            for (int i = 0; i < mChatList.size(); i++) {
                if (bean.timestamp == mChatList.get(i).addtime) {
                    mChatList.get(i).addtime = bean.addtime;
                    mChatAdapter.setDatas(mChatList);
                    mChatListView.setSelection(mChatAdapter.getCount() - 1);
                }
            }
        }
    }

    public void showLoad(boolean isVisible) {
    }

    /**
     * Brightness, seek and volume gestures all hide the centre play icon so it does not cover the
     * gesture overlay.
     */
    public void showBrightness() {
        mIsHideLayout = false;
        mPlayImageView.setVisibility(View.GONE);
    }

    public void showSeekProgress() {
        mIsHideLayout = false;
        mPlayImageView.setVisibility(View.GONE);
    }

    public void showVolume() {
        mIsHideLayout = false;
        mPlayImageView.setVisibility(View.GONE);
    }

    public void hideLayout() {
        mIsHideLayout = true;
    }

    /**
     * Stores the episode list and sets up the last/next bar, which is shown only for channel ids 2
     * and 5. If the list is empty the bar keeps its previous visibility. mLast is hidden only when
     * the playing vid is the first episode, and the loop stops there without touching mNext.
     * Otherwise mNext is rewritten on every pass, so its final state comes from the last episode:
     * for [a, b, c] playing c, mNext ends GONE; playing b, it ends VISIBLE.
     */
    public void setEpisode(ArrayList<SyrenixEpisodeBean> episode) {
        mData = episode;
        AlbumPlayFlow playFlow = mActivity.getFlow();
        if (playFlow != null && (playFlow.getPlayRecord().getChannelId() == 2 || playFlow.getPlayRecord().getChannelId() == 5)) {
            if (mData.size() > 0) {
                mLastAndNextView.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).id == playFlow.getVid() && i == 0) {
                    mLast.setVisibility(View.GONE);
                    break;
                } else {
                    mLast.setVisibility(View.VISIBLE);
                    if (mData.get(i).id == playFlow.getVid() && i == mData.size() - 1) {
                        mNext.setVisibility(View.GONE);
                    } else {
                        mNext.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            mLastAndNextView.setVisibility(View.GONE);
        }
    }

    /**
     * Episode list from setEpisode; initStreamWhenOnline reads it again to refresh the last/next
     * bar.
     */
    private ArrayList<SyrenixEpisodeBean> mData = new ArrayList<SyrenixEpisodeBean>();

    /**
     * Most controls share this fragment's onClick. The half-screen icon uses mSwitchClick instead,
     * and the spread panel gets its own listener.
     */
    private void initClick() {
        mPushToSuperTV.setOnClickListener(this);
     
        mCacheToSuperTV.setOnClickListener(this);
        mDlna.setOnClickListener(this);
        mSwitchImageView.setOnClickListener(mSwitchClick);
        mScreenProjectionButton.setOnClickListener(this);
        mStreamSelectBox.setOnClickListener(this);
        mVolumeImageView.setOnClickListener(this);
        mLowButton.setOnClickListener(this);
        mStandardButton.setOnClickListener(this);
        mHighButton.setOnClickListener(this);

        mSuperHighButton.setOnClickListener(this);
        m4KButton.setOnClickListener(this);
        m1080PButton.setOnClickListener(this);
        mStreamSpreadMoreView.setOnClickListener(this);
        mWindowModeButton.setOnClickListener(this);

        mEpisodeButton.setOnClickListener(this);
        mBlockComplainTextView.setOnClickListener(this);
        mCacheButton.setOnClickListener(this);
        mFromMButton.setOnClickListener(this);
        mBack = (ImageView) mContentView.findViewById(R.id.full_controller_back);
        mBack.setOnClickListener(this);

        // An empty listener still makes the spread panel clickable, so taps on it are consumed
        // instead of reaching the views beneath.
        mTvSpreadView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        mLast.setOnClickListener(this);
        mNext.setOnClickListener(this);
        // Alpha 100 out of 255 makes the chat input background about 40 percent opaque.
        mInputText.getBackground().setAlpha(100);
        mInputText.setOnClickListener(this);
        mEmojiView.setOnClickListener(this);
        mPeople.setOnClickListener(this);
        mMessage.setOnClickListener(this);
        mBearGold.setOnClickListener(this);

        // Touching the chat list restarts the auto-hide timer and shows the controls; returning
        // false lets the list still scroll.
        mChatListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                delayHide();
                AlbumRoomFullControllerFragment.this.setVisibility(View.VISIBLE);
                return false;
            }
        });

    }

    /**
     * 音量调节seekbarlistener
     */
    private void initSoundSeekBarListener() {
        mVolumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                delayHide();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                removeHideHandler();
            }

            // The auto-hide timer is stopped while the value changes. The gesture controller
            // applies the progress and returns its maximum. If that differs from the bar's and the
            // progress is within the old maximum, the bar adopts the new maximum; if the progress
            // is beyond it, the bar is pulled back to the old maximum. For example, with an old
            // max of 15 and a returned 100, progress 10 sets the max to 100. The icon is updated
            // against the old maximum.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                removeHideHandler();
                int oldMax = seekBar.getMax();
                int newMax = mActivity.getGestureController().setSoundVolume(progress, mIsVolumeSeekBarTouch);
                changeSoundState(progress, oldMax);
                if (oldMax != newMax && progress <= oldMax) {
                    seekBar.setMax(newMax);
                } else if (oldMax != newMax && progress > oldMax) {
                    seekBar.setProgress(oldMax);
                }

            }
        });
        mVolumeBar.setOnLongClickListener(null);
        // ACTION_MOVE marks a drag for setSoundVolume. ACTION_UP clears the mark, hides the
        // gesture controller's own volume overlay and restarts the auto-hide timer. Returning
        // false lets the SeekBar still handle the touch.
        mVolumeBar.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    mIsVolumeSeekBarTouch = true;

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mIsVolumeSeekBarTouch = false;
                    mActivity.getGestureController().setVolumeLayoutVisibility(false);
                    delayHide();
                }
                return false;
            }
        });
    }

    /**
     * Adds to the base seek handling: a press closes every popup, and a release posts a seek
     * statistic.
     */
    @Override
    protected void onSeekBarTouchListener(MotionEvent ev) {
        super.onSeekBarTouchListener(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            StatisticsUtils.staticticsInfoPost(mActivity, "0", "c67", "1001", 4, null, PageIdConstant.fullPlayPage, null, null, null, null, null);
        } else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            hidePop(-1);
        }
    }

    @Override
    protected void onSeekProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    /**
     * UriLink
     */
    private void initUriLink() {

        String letv_shop_url_1080 = TipUtils.getTipMessage(mActivity, "100022");
        if (TextUtils.isEmpty(letv_shop_url_1080)) {
            m1080PButton.setVisibility(View.GONE);
        } else {
            m1080PButton.setVisibility(View.VISIBLE);
            mUriLinkString1080 = letv_shop_url_1080;
        }

        String letv_shop_url_4k = TipUtils.getTipMessage(mActivity, "100023");
        if (TextUtils.isEmpty(letv_shop_url_4k)) {
            m4KButton.setVisibility(View.GONE);
        } else {
            m4KButton.setVisibility(View.VISIBLE);
            mUriLinkString4K = letv_shop_url_4k;
        }
    }

    /**
     * 初始化全屏窗口状态
     */
    public void initFullState() {

        LogInfo.log("FullController", "is 4d video:" + mIs4d);
        // 点播4d的时候把屏幕锁屏功能去掉
        if ((mLaunchMode == 3) || mIs4d || (mLaunchMode == 1)) {
            mScreenOrientationLock.setVisibility(View.GONE);
        }

        if (mIs4d|| (mLaunchMode == 1)) {
            mStreamSelectBox.setVisibility(View.GONE);
            mScreenProjectionButton.setVisibility(View.GONE);
            mCacheButton.setVisibility(View.GONE);
            mEpisodeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes the whole stream menu from the current flow and does nothing without one. Called
     * from initProcess and on ON_STREAM_INIT.
     */
    private void initStream() {
        if (mActivity.getFlow() != null) {
            AlbumPlayFlow playFlow = mActivity.getFlow();
            int playingStream = playFlow.getPlayLevel();
            boolean isLocal = playFlow.isDownloadFile();
            int streamLevel = playFlow.getDownloadStreamLevel();
            String[] streamLevelName = PlayUtils.getStreamLevelName(mActivity);
            String superHigh = streamLevelName[3];
            String high = streamLevelName[2];
            String standard = streamLevelName[1];
            String low = streamLevelName[0];
            // Downloaded files use download-level codes, not play levels: 1 maps to the super-high
            // name, 0 to standard, and anything else to high.
            if (isLocal) {
                String streamName;
                if (streamLevel == 1) {
                    streamName = superHigh;
                } else if (streamLevel == 0) {
                    streamName = standard;
                } else {
                    streamName = high;
                }
                mStreamSelectBox.setText(streamName);
            } else {
                mStreamSelectBox.setText(PlayUtils.getPlayLevelZh(superHigh, high, standard, low, playingStream));
            }

            // The popup buttons are rebuilt only when at least one stream is listed and the video
            // is not Dolby; otherwise the buttons keep their previous state.
            if (playFlow.getStreamSupporter().getStreamCount(playFlow.getLevelList()) >= 1 && !playFlow.isDolby()) {
                mStreamSelectBox.setEnabled(true);
                recoverFullPlayControllerHd();
                if (playFlow.isDownloadFile()) {
                    initStreamWhenIsLocal();
                } else {
                    initStreamWhenOnline();
                }
            }

            // Launch mode 0 never shows the stream box.
            if (playFlow.getLaunchMode() == 0) {
                mStreamSelectBox.setVisibility(View.GONE);
            }
            if (mIsFirstInitLayout) {
                mIsFirstInitLayout = false;
            }
            // setStreamButtonSelectColor rewrites the box text for values 1 to 4, so the label set
            // above stands only when the value falls outside that range. Local files take their
            // highlight from the flow's selected stream, which initStreamWhenIsLocal has just set.
            setStreamButtonEnableByLevel(playingStream);
            if (playFlow.isDownloadFile()) {
                setStreamButtonSelectColor(playFlow.getSelectStream());
            } else {
                setStreamButtonSelectColor(playingStream);
            }
        }
    }

    /**
     * Static and shared by every instance; cleared on the first initStream, and not read anywhere
     * else in this class.
     */
    public static boolean mIsFirstInitLayout = true;

    /**
     * For online playback, styles each of the four level buttons white and enabled when the stream
     * supporter offers that level, or grey and disabled when it does not. While the spread panel
     * is hidden, it then checks the radio button matching play level 1 to 4. Downloaded files are
     * left alone.
     */
    private void recoverFullPlayControllerHd() {
        if (mActivity.getFlow() != null) {
            AlbumPlayFlow flow = mActivity.getFlow();
            AlbumStreamSupporter supportStream = flow.getStreamSupporter();

            if (!flow.isDownloadFile()) {
                if (supportStream.hasSuperHd) {
                    mSuperHighButton.setTextColor(mColorWhite);
                    mSuperHighButton.setEnabled(true);
                } else {
                    mSuperHighButton.setTextColor(mColorGrey);
                    mSuperHighButton.setEnabled(false);
                }

                if (supportStream.hasHd) {
                    mHighButton.setTextColor(mColorWhite);
                    mHighButton.setEnabled(true);
                } else {
                    mHighButton.setTextColor(mColorGrey);
                    mHighButton.setEnabled(false);
                }

                if (supportStream.hasStandard) {
                    mStandardButton.setTextColor(mColorWhite);
                    mStandardButton.setEnabled(true);
                } else {
                    mStandardButton.setTextColor(mColorGrey);
                    mStandardButton.setEnabled(false);
                }

                if (supportStream.hasLow) {
                    mLowButton.setTextColor(mColorWhite);
                    mLowButton.setEnabled(true);
                } else {
                    mLowButton.setTextColor(mColorGrey);
                    mLowButton.setEnabled(false);
                }

                if (mTvSpreadView.getVisibility() != View.VISIBLE) {
                    switch (flow.getPlayLevel()) {
                        case 1:
                            mLowButton.setChecked(true);
                            break;
                        case 2:
                            mStandardButton.setChecked(true);
                            break;
                        case 3:
                            mHighButton.setChecked(true);
                            break;
                        case 4:
                            mSuperHighButton.setChecked(true);
                            break;
                        default:
                            break;
                    }
                }
            }

        }
    }

    /**
     * A downloaded file has exactly one level, so only its button stays visible and selected, and
     * the flow's selected stream is set to the matching play level: download code 0 maps to 2,
     * code 2 to 3, and code 1 to 4. Any other code leaves the buttons and the flow unchanged.
     */
    private void initStreamWhenIsLocal() {
        if (mActivity.getFlow() != null) {
            AlbumPlayFlow flow = mActivity.getFlow();
            int downloadStreamLevel = flow.getDownloadStreamLevel();
            switch (downloadStreamLevel) {
                case 0:
                    mHighButton.setVisibility(View.GONE);
                    mSuperHighButton.setVisibility(View.GONE);
                    mLowButton.setVisibility(View.GONE);
                    mStandardButton.setVisibility(View.VISIBLE);
                    mStandardButton.setEnabled(true);
                    mStandardButton.setSelected(true);
                    flow.setSelectStream(2);
                    break;
                case 2:
                    mLowButton.setVisibility(View.GONE);
                    mSuperHighButton.setVisibility(View.GONE);
                    mStandardButton.setVisibility(View.GONE);
                    mHighButton.setVisibility(View.VISIBLE);
                    mHighButton.setEnabled(true);
                    mHighButton.setSelected(true);
                    flow.setSelectStream(3);
                    break;
                case 1:
                    mHighButton.setEnabled(false);
                    mHighButton.setVisibility(View.GONE);
                    mStandardButton.setEnabled(false);
                    mStandardButton.setVisibility(View.GONE);
                    mLowButton.setEnabled(false);
                    mLowButton.setVisibility(View.GONE);
                    mSuperHighButton.setVisibility(View.VISIBLE);
                    mSuperHighButton.setEnabled(true);
                    mSuperHighButton.setSelected(true);
                    flow.setSelectStream(4);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * First refreshes the last/next bar with the same rules as setEpisode, when a play record
     * exists. Then each level button is shown and enabled if the stream supporter offers that
     * level, or hidden and disabled if it does not. Super high and low are also greyed when
     * unavailable.
     */
    private void initStreamWhenOnline() {
        if (mActivity.getFlow() != null) {
            AlbumPlayFlow flow = mActivity.getFlow();
            if (flow.getPlayRecord() != null) {
                if (flow.getPlayRecord().getChannelId() == 2 || flow.getPlayRecord().getChannelId() == 5) {

                    if (mData.size() > 0) {

                        mLastAndNextView.setVisibility(View.VISIBLE);
                    }
                    for (int i = 0; i < mData.size(); i++) {
                        if (mData.get(i).id == flow.getVid() && i == 0) {
                            mLast.setVisibility(View.GONE);
                            break;
                        } else {
                            mLast.setVisibility(View.VISIBLE);
                            if (mData.get(i).id == flow.getVid() && i == mData.size() - 1) {
                                mNext.setVisibility(View.GONE);
                            } else {

                                mNext.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    mLastAndNextView.setVisibility(View.GONE);
                }
            }

            AlbumStreamSupporter supportStream = flow.getStreamSupporter();
            if (!supportStream.hasSuperHd) {
                mSuperHighButton.setEnabled(false);
                mSuperHighButton.setTextColor(mActivity.getResources().getColor(R.color.letv_color_ff969696));
                mSuperHighButton.setVisibility(View.GONE);

            } else {
                mSuperHighButton.setVisibility(View.VISIBLE);
                mSuperHighButton.setEnabled(true);
            }
            if (!supportStream.hasHd) {
                mHighButton.setEnabled(false);
                mHighButton.setVisibility(View.GONE);
            } else {
                mHighButton.setVisibility(View.VISIBLE);
                mHighButton.setEnabled(true);
            }

            if (!supportStream.hasStandard) {
                mStandardButton.setEnabled(false);
                mStandardButton.setVisibility(View.GONE);
            } else {
                mStandardButton.setVisibility(View.VISIBLE);
                mStandardButton.setEnabled(true);
            }
            if (!supportStream.hasLow) {
                mLowButton.setEnabled(false);
                mLowButton.setTextColor(mActivity.getResources().getColor(R.color.letv_color_ff969696));
                mLowButton.setVisibility(View.GONE);

            } else {
                mLowButton.setVisibility(View.VISIBLE);
                mLowButton.setEnabled(true);
            }
        }
    }

    /**
     * The button for the playing level is made non-clickable, so tapping it again does nothing,
     * while the other three stay clickable. A level outside 1 to 4 leaves clickability as it was.
     */
    private void setStreamButtonEnableByLevel(int level) {
        switch (level) {
            case 1:
                mLowButton.setClickable(false);
                mStandardButton.setClickable(true);
                mHighButton.setClickable(true);
                mSuperHighButton.setClickable(true);
                break;
            case 2:
                mLowButton.setClickable(true);
                mStandardButton.setClickable(false);
                mHighButton.setClickable(true);
                mSuperHighButton.setClickable(true);
                break;
            case 3:
                mLowButton.setClickable(true);
                mStandardButton.setClickable(true);
                mHighButton.setClickable(false);
                mSuperHighButton.setClickable(true);
                break;
            case 4:
                mLowButton.setClickable(true);
                mStandardButton.setClickable(true);
                mHighButton.setClickable(true);
                mSuperHighButton.setClickable(false);
                break;
            default:
                break;
        }
    }

    /**
     * Resets all four buttons to white, then highlights the chosen play level and writes its name
     * into the stream box. For example, 3 highlights the high button and sets the box to
     * streamLevelName[2]. A value outside 1 to 4 only resets the colours. The 1080p and 4K promo
     * buttons are always greyed afterwards.
     */
    private void setStreamButtonSelectColor(int selectedStream) {
        LogInfo.log("FullController", "selectedStream:" + selectedStream);
        mLowButton.setTextColor(mColorWhite);
        mStandardButton.setTextColor(mColorWhite);
        mHighButton.setTextColor(mColorWhite);
        mSuperHighButton.setTextColor(mColorWhite);
        String[] streamLevelName = PlayUtils.getStreamLevelName(mActivity);
        switch (selectedStream) {
            case 1:
                mLowButton.setTextColor(mColorSelect);
                mStreamSelectBox.setText(streamLevelName[0]);
                break;
            case 2:
                mStandardButton.setTextColor(mColorSelect);
                mStreamSelectBox.setText(streamLevelName[1]);
                break;
            case 3:
                mHighButton.setTextColor(mColorSelect);
                mStreamSelectBox.setText(streamLevelName[2]);
                break;
            case 4:
                mSuperHighButton.setTextColor(mColorSelect);
                mStreamSelectBox.setText(streamLevelName[3]);
                break;
            default:
                break;
        }
        m4KButton.setTextColor(mColorGrey);
        m1080PButton.setTextColor(mColorGrey);

    }

    /**
     * Sets the episode button label from the album controller. For normal videos, show modes 0 to
     * 3 pick episode, periods, list or related, and any other mode keeps the current label. For
     * other videos the label is related when playback came from an album, and list otherwise.
     */
    public void checkVideoType() {
        if (mActivity.getPlayAlbumController() != null) {
            boolean isVideoNormal = mActivity.getPlayAlbumController().isVideoNormal();
            int isShowMode = mActivity.getPlayAlbumController().isShowMode;
            LogInfo.log("FullController", "checkVideoType：isVideoNormal:" + isVideoNormal + ",isShowMode: " + isShowMode);
            if (isVideoNormal) {
                switch (isShowMode) {
                    case 0:
                        mEpisodeButton.setText(R.string.episode);// 集
                        break;
                    case 1:
                        mEpisodeButton.setText(R.string.periods);// 期
                        break;
                    case 2:
                        mEpisodeButton.setText(R.string.list);
                        break;
                    case 3:
                        mEpisodeButton.setText(R.string.related);
                        break;
                }
            } else {
                if (mActivity.getPlayAlbumController().isPlayFromAlbumFlag()) {
                    mEpisodeButton.setText(R.string.related);
                } else {
                    mEpisodeButton.setText(R.string.list);
                }
            }
        }
    }

    /**
     * Runs the base handling first. The chat and back branches come before the flow check, so they
     * work without a flow. All the player controls below need a non-null flow, and their clicks
     * are ignored without one.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.full_player_chat_input) {
            if (!UserPrefs.isLogin()) {
                SyrenixUtils.showLoginDialog(mActivity);
            } else {
                showInputDialog(true);
            }
        } else if (id == R.id.full_player_chat_emoji) {
            // The emoji package list is requested whether or not the user is logged in;
            // onGetEmjList builds the strip only on the first response.
            if (!UserPrefs.isLogin()) {
                SyrenixUtils.showLoginDialog(mActivity);
            } else {
                showInputDialog(false);
            }
            mActivity.emojController.getEmojListData(this);
        } else if (id == R.id.full_player_chat_people) {
            mActivity.share(true);
        } else if (id == R.id.full_player_chat_message) {
            delayHide();
            AlbumRoomFullControllerFragment.this.setVisibility(View.VISIBLE);
            // Chat list and input bar toggle between VISIBLE and INVISIBLE, so they keep their
            // layout space, and the icon flips to match.
            if (mChatListView.getVisibility() == View.VISIBLE) {
                mChatListView.setVisibility(View.INVISIBLE);
                mInputView.setVisibility(View.INVISIBLE);
                mMessage.setImageResource(R.drawable.close_conversation);
            } else {
                mChatListView.setVisibility(View.VISIBLE);
                mInputView.setVisibility(View.VISIBLE);
                mMessage.setImageResource(R.drawable.conversation);
            }
        } else if (id == R.id.full_player_chat_bear_gold) {
            // When not logged in, the player first drops to half screen, so the login dialog is
            // not shown over the full-screen view.
            if (!UserPrefs.isLogin()) {
                clickBack();
                SyrenixUtils.showLoginDialog(mActivity);
            } else {
                mActivity.sendGold(true);
            }
        }

        else if (id == R.id.full_controller_back) {
            clickBack();
        } else if (mActivity.getFlow() != null) {
            AlbumPlayFlow flow = mActivity.getFlow();
            AlbumStreamSupporter supportStream = flow.getStreamSupporter();

            if (id == R.id.full_controller_pip) {

                playInWindowMode();

            } else if (id == R.id.full_controller_push) {

                clickScreenProjection();

            } else if (id == R.id.full_controller_hd) {
                // With a network, the frames are hidden before clickSelectDH toggles the popup. A
                // visible last/next bar becomes INVISIBLE so the close path can restore it.
                if (NetworkUtils.isNetworkAvailable(mActivity)) {
                    mTopFrame.setVisibility(View.GONE);
                    mBottomFrame.setVisibility(View.GONE);
                    if (mLastAndNextView.getVisibility() == View.VISIBLE) {
                        mLastAndNextView.setVisibility(View.INVISIBLE);
                    }
                }
                LogInfo.log("FullDownload", "click the hd!");
                clickSelectDH();

            } else if (id == R.id.full_controller_sound) {
                LogInfo.log("FullDownload", "click the sound!");
                clickSoundImage();
            } else if (id == R.id.full_low_text) {
                // Arguments are the play level, whether the supporter offers it, whether it
                // differs from the playing level, and the label used in the switch tip.
                clickStreamBtn(1, supportStream.hasLow, flow.getPlayLevel() != 1, mLowButton.getText().toString());

            } else if (id == R.id.full_standard_text) {
                clickStreamBtn(2, supportStream.hasStandard, flow.getPlayLevel() != 2, mStandardButton.getText().toString());

            } else if (id == R.id.full_high_text) {
                clickStreamBtn(3, supportStream.hasHd, flow.getPlayLevel() != 3, mHighButton.getText().toString());

            } else if (id == R.id.full_super_high_text) {
                clickStreamBtn(4, supportStream.hasSuperHd, flow.getPlayLevel() != 4, mSuperHighButton.getText().toString());

            } else if (id == R.id.full_1080_text) {
                click1080();

            } else if (id == R.id.full_4K_text) {
                click4k();

            } else if (id == R.id.tv_spread_click) {
                clickLeanMore();

            } else if (id == R.id.full_content_supertv_push) {
                LogInfo.LogStatistics("点播--投屏-推送超级电视");
                StatisticsUtils.staticticsInfoPost(mActivity, "0", "c654", "1010", 1, null, PageIdConstant.fullPlayPage, null, null, null, null, null);

            } else if (id == R.id.full_content_supertv_download) {

            } else if (id == R.id.full_controller_select_episode) {
                clickfromEpisode();
            } else if (id == R.id.buffer) {

                clickBlockComplain();

            } else if (id == R.id.full_controller_download) {

                clickCacheBtn();

            } else if (id == R.id.tv_from_m) {

                clickFromBtn();

            } else if (id == R.id.full_controller_half) {
                mActivity.getController().half();
            } else if (id == R.id.full_controller_last) {
                mActivity.playerLast();

            } else if (id == R.id.full_controller_next) {
                mActivity.finishPlayer();
            }
        }

    }

    /**
     * If the lite package download is complete, an ACTION_VIEW intent for the package archive at
     * the stored path and name is started in a new task, which opens the system installer.
     * Otherwise a download web page is opened. An action statistic is sent in both cases.
     */
    private void clickfromEpisode() {
        if (PreferencesManager.getInstance().getLiteDownloadCompleted()) {
            String easyInstalllLiteName = PreferencesManager.getInstance().getLiteDownLoadName();
            String easyInstalllLitePath = PreferencesManager.getInstance().getLiteDownLoadPath();

            LogInfo.log("LiteInstall", "安装包 ：" + easyInstalllLitePath + "/" + easyInstalllLiteName);
            Intent intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.setDataAndType(Uri.fromFile(new File(easyInstalllLitePath + "/" + easyInstalllLiteName)), "application/vnd.android.package-archive");
            mActivity.startActivity(intent);

        } else {
            // 跳转到下载页面
            LetvWebViewActivity.launch(mActivity, "http://m.video.example/client/download.php?ref=3017 ", mActivity.getResources().getString(R.string.moreaboutusactivity_webtitle));
        }
        DataStatistics.getInstance().sendFromActionInfo(mActivity, null, null, null, "c65", "6", "集数", "32", LetvUtils.getClientVersionName(mActivity));

    }

    /**
     * Once initDownload has installed its own listener on mCacheButton, clicks no longer reach
     * this method. Offline shows the network tip; if neither download check allows the video, it
     * shows the unable tip and stops. Otherwise it starts the download-URL chain when the flow has
     * a video file, and posts a statistic when the controller has a video bean.
     */
    private void clickCacheBtn() {
        String downloadUnableTip = LetvTools.getTextFromServer(mActivity, "100016", mActivity.getString(R.string.half_bottom_download_unable));
        String netStr = LetvTools.getTextFromServer(mActivity, "500003", mActivity.getString(R.string.load_data_no_net_playerlibs));
        if (!NetworkUtils.isNetworkAvailable(mActivity)) {
            ToastUtils.showToast(netStr);
        } else {
            PlayAlbumController controller = mActivity.getPlayAlbumController();
            if (!isCanSingleVideoDownload() && !isCanNormalVideoDownload()) {
                ToastUtils.showToast(downloadUnableTip);
                return;
            }
            AlbumPlayFlow flow = mActivity.getFlow();
            VideoFileBean mVideoFile = flow.getmVideoFile();
            if (mVideoFile != null) {
                requestDownlaodUrl(mVideoFile.getMmsid(), flow.getVid());
            }
            if (controller != null && controller.getVideoBean() != null) {
                LogInfo.LogStatistics("缓存");
                StatisticsUtils.staticticsInfoPost(controller.getActivity(), "0", "h22", "0006", 2, null, PageIdConstant.halpPlayPage, "" + controller.getVideoBean().getCid(), "" + controller.getVideoBean().getPid(), "" + controller.vid, null, null);
            }
        }
    }

    /**
     * 客户端下载
     */
    private void clickFromBtn() {

        if (PreferencesManager.getInstance().getLiteDownloadCompleted()) {
            String easyInstalllLiteName = PreferencesManager.getInstance().getLiteDownLoadName();
            String easyInstalllLitePath = PreferencesManager.getInstance().getLiteDownLoadPath();

            LogInfo.log("LiteInstall", "安装包 ：" + easyInstalllLitePath + "/" + easyInstalllLiteName);
            Intent intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.setDataAndType(Uri.fromFile(new File(easyInstalllLitePath + "/" + easyInstalllLiteName)), "application/vnd.android.package-archive");
            mActivity.startActivity(intent);

        } else {
            // 跳转到下载页面
            LetvWebViewActivity.launch(mActivity, "http://m.video.example/client/download.php?ref=3017 ", mActivity.getResources().getString(R.string.moreaboutusactivity_webtitle));
            LogInfo.LogStatistics("来源:示例视频");
        }
        DataStatistics.getInstance().sendFromActionInfo(mActivity, null, null, null, "c65", "3", "examplevideo", "32", LetvUtils.getClientVersionName(mActivity));

    }

    /**
     * 单视频是否可以缓存
     */
    private boolean isCanSingleVideoDownload() {
        boolean res = Boolean.FALSE;
        PlayAlbumController controller = mActivity.getPlayAlbumController();
        if (controller == null || !controller.isVideoNormal() && (controller.isVideoNormal() || controller.getVideoBean() == null || controller.getVideoBean().canDownload())) {
            res = Boolean.TRUE;
        }
        LogInfo.log("DownloadCheck", "isCanSingleVideoDownload res : " + res + " mIsVideoNormal : " + (controller != null && controller.isVideoNormal()));
        return res;
    }

    /**
     * 专辑是否可以缓存
     */
    private boolean isCanNormalVideoDownload() {
        PlayAlbumController controller = mActivity.getPlayAlbumController();
        return controller == null || controller.isVideoNormal() && (!controller.isVideoNormal() || controller.getAlbum() == null || controller.getAlbum().canDownload());
    }

    /**
     * After the base updates progress, the stream menu is rebuilt, so it follows the flow each
     * time playback progress is initialised.
     */
    @Override
    public void initProcess(int duration, int currentPosition, int percent) {
        super.initProcess(duration, currentPosition, percent);
        initStream();
        drawWatchFocus();
    }

    private void drawWatchFocus() {
    }

    @Override
    public void hideAllControllerLayout() {
    }

    /**
     * Fills the inherited width fields with the measured widths of the volume icon and the stream
     * box, but only while they still hold -1, before the base method runs.
     */
    @Override
    public void updateSkipState(long headSiptLength, long tailSkipLength) {
        if (mSoundW == -1) {
            mSoundW = UIsUtils.measure(mVolumeImageView)[0];
        }
        if (mHdW == -1) {
            mHdW = UIsUtils.measure(mStreamSelectBox)[0];
        }
        super.updateSkipState(headSiptLength, tailSkipLength);

    }

    private void occurBlockPostBtn() {
        if (mBlockComplainTextView.getVisibility() == View.GONE) {
            setBlockBtnVisibile(true);
            LogInfo.log("FullController", "---topright occurBlockPostBtn");
            removeHideHandler();
            delayHide();
        }
    }

    /**
     * Each time the complaint button is shown, an exposure statistic is posted; hiding posts
     * nothing.
     */
    @Override
    public void setBlockBtnVisibile(boolean isVisibile) {
        mBlockComplainTextView.setVisibility(isVisibile ? View.VISIBLE : View.GONE);

        if (isVisibile) {
            LogInfo.log("FullController", "卡顿曝光");
            StatisticsUtils.staticticsInfoPost(mActivity, "19", "c65", null, 2, null, PageIdConstant.fullPlayPage, null, null, null, null, null);
        }
    }

    /**
     * Reads mIsPlaying after the base method has run. When playing, it pauses with the user flag
     * set and notes the user click; otherwise it starts playback and shows the full controls. The
     * auto-hide timer is restarted either way.
     */
    @Override
    protected void clickPauseOrPlay() {
        super.clickPauseOrPlay();
        delayHide();
        if (mIsPlaying) {
            mIsUserClick = true;
            mActivity.getController().pause(true);
            StatisticsUtils.staticticsInfoPost(mActivity, "0", "c67", "1000", 2, null, PageIdConstant.fullPlayPage, null, null, null, null, null);
        } else {
            mActivity.getController().start();
            setControllerVisibility(View.VISIBLE, true, AlbumRoomBaseControllerFragment.Style.FULL);
            StatisticsUtils.staticticsInfoPost(mActivity, "0", "c67", "1004", 1, null, PageIdConstant.fullPlayPage, null, null, null, null, null);
        }
    }

    /**
     * Ignored when progress is above max. The popup becomes INVISIBLE while the bar is still
     * updated. With NONE the value is copied as given. UP makes the bar rise by at least one step:
     * old 5 and new 5 gives 6, old 7 and new 5 gives 8. Any other style makes it fall: old 5 and
     * new 5 gives 4, old 3 and new 5 gives 2. The icon and the auto-hide timer follow.
     */
    public void onVolumeChange(int max, int progress, VolumnChangeStyle style, boolean show) {
        if (progress <= max) {
            mVolumeLayout.setVisibility(View.INVISIBLE);
            mVolumeBar.setMax(max);
            if (style == VolumnChangeStyle.NONE) {
                mVolumeBar.setProgress(progress);
            } else {
                int oldProgress = mVolumeBar.getProgress();
                if (style == VolumnChangeStyle.UP) {
                    if (oldProgress == progress) progress = progress + 1;
                    if (oldProgress > progress) progress = oldProgress + 1;
                } else {
                    if (oldProgress == progress) progress = progress - 1;
                    if (oldProgress < progress) progress = oldProgress - 1;
                }
                mVolumeBar.setProgress(progress);
            }
            changeSoundState(progress, max);
            delayHide();
        }
    }

    /**
     * Dispatches on the notification type: strings name events, and the typed notify objects carry
     * battery, download-button and volume data.
     */
    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);
        if (data instanceof String) {
            String notice = (String) data;
            if (TextUtils.equals("ScreenObservable1", notice)) {
                // In portrait the episode view is hidden. In landscape the static push flag is
                // cleared and the cache and window buttons are restyled.
                if (!UIsUtils.isLandscape(mActivity)) {
                    setVisibilityForEpisode(false);
                } else {
                    if (AlbumRoomLoadController.sShouldPush) {

                    }

                    AlbumRoomLoadController.sShouldPush = false;
                    showTopDownLoadButtonStatus();
                    updateWindowPlayStatus();
                }
            } else if (TextUtils.equals(AlbumGestureObservable.ON_CLICK, notice)) {
                // A tap on the video toggles the controls only in landscape and only when no pause
                // ad takes the click; the episode view is hidden first when the controls are going
                // away.
                if (!checkIsPauseAdShowWhenClick() && UIsUtils.isLandscape(mActivity)) {

                    if (isVisible()) {
                        setVisibilityForEpisode(false);
                    }
                    setControllerVisibility(isVisible() ? View.GONE : View.VISIBLE, true);
                }
            } else if (TextUtils.equals(AlbumGestureObservable.ON_GESTURE_CHANGE, notice)) {
                hidePop(-1);
            } else if (TextUtils.equals(AlbumPlayFlowObservable.ON_STREAM_INIT, notice)) {
                initStream();

            } else if (TextUtils.equals(PlayObservable.ON_TIME_CHANGE, notice)) {
                onTimeChange();
            } else if (TextUtils.equals(PlayObservable.ON_NET_CHANGE, notice)) {
                onNetChange();

            } else if (TextUtils.equals(AlbumPlayFlowObservable.ON_START_FETCHING, notice)) {
                // Assumes the flow is not null. The highlight uses the selected stream for
                // downloaded files and the play level for online playback, the same rule
                // initStream uses.
                setVisibilityForEpisode(false);
                AlbumPlayFlow playFlow = mActivity.getFlow();
                if (playFlow.isDownloadFile()) {
                    setStreamButtonSelectColor(playFlow.getSelectStream());
                } else {
                    setStreamButtonSelectColor(playFlow.getPlayLevel());
                }
            } else if (TextUtils.equals(AlbumPlayFlowObservable.ON_UPDATE_WINDOW_PLAY, notice)) {
                // 更新窗口播放状态
                updateWindowPlayStatus();
            }
        } else if (data instanceof PlayObservable.BatteryStatusNotify) {
            PlayObservable.BatteryStatusNotify batteryStatusNotify = (PlayObservable.BatteryStatusNotify) data;
            onBatteryChange(batteryStatusNotify.batteryStatus, batteryStatusNotify.batterycurPower);
        } else if (data instanceof AlbumPlayFlowObservable.InitDownloadBtnNotify) {
            AlbumPlayFlowObservable.InitDownloadBtnNotify initDownloadBtnNotify = (AlbumPlayFlowObservable.InitDownloadBtnNotify) data;
            showTopDownLoadButtonStatus();
            initDownload(initDownloadBtnNotify.albumNew);
        } else if (data instanceof AlbumGestureObservable.VolumeChangeNotify) {
            AlbumGestureObservable.VolumeChangeNotify notify = (AlbumGestureObservable.VolumeChangeNotify) data;
            onVolumeChange(notify.max, notify.progress, notify.style, notify.showSeekbar);
        }
    }

    /**
     * Restyles the picture-in-picture button from the current launch mode, VIP trial and 4D state.
     */
    public void updateWindowPlayStatus() {
        setWindowClickable(isAllowWindowPlay());
    }

    /**
     * 判断点播是否可以小窗播放
     */
    private boolean isAllowWindowPlay() {
        return !(isTopicAlbumVideo() || isVipTryAndSee() || mIs4d);
    }

    private boolean isTopicAlbumVideo() {
        return mLaunchMode == 14 || mLaunchMode == 15;
    }

    private boolean isVipTryAndSee() {
        return mActivity.getVipTrailListener() != null && mActivity.getVipTrailListener().isVipVideo();
    }

    /**
     * Formats the current hour (0 to 23) and minute, each passed through getStringTwo, separated
     * by a colon.
     */
    private void onTimeChange() {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        mTimeTextView.setText(StringUtils.getStringTwo(String.valueOf(hour)) + ":" + StringUtils.getStringTwo(String.valueOf(minute)));
    }

    /**
     * Network types 0 to 3 map to the none, Wi-Fi, 2G and 3G icons; Wi-Fi also re-enables the
     * controls. Other types keep the current icon.
     */
    private void onNetChange() {
        int type = NetworkUtils.getNetworkType(mActivity);
        switch (type) {
            case 0:
                mNetImageView.setImageResource(R.drawable.letv_net_no);
                break;
            case 1:
                setEnable(true);
                mNetImageView.setImageResource(R.drawable.letv_net_wifi);
                break;
            case 2:
                mNetImageView.setImageResource(R.drawable.letv_net_2g);
                break;
            case 3:
                mNetImageView.setImageResource(R.drawable.letv_net_3g);
                break;
        }
    }

    /**
     * Charging always shows the charging icon. Otherwise the level picks one of five icons in
     * steps of 20: 65 gives battery4 and 19 gives battery1. A negative level leaves the icon
     * unchanged.
     */
    private void onBatteryChange(int batteryStatus, int batterycurPower) {
        boolean isCharge = false;
        switch (batteryStatus) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                isCharge = true;
                break;
        }
        if (isCharge) {
            mBatteryImageView.setImageResource(R.drawable.letv_battery_charge);
        } else if (batterycurPower >= 80) {
            mBatteryImageView.setImageResource(R.drawable.letv_battery5);
        } else if (batterycurPower >= 60) {
            mBatteryImageView.setImageResource(R.drawable.letv_battery4);
        } else if (batterycurPower >= 40) {
            mBatteryImageView.setImageResource(R.drawable.letv_battery3);
        } else if (batterycurPower >= 20) {
            mBatteryImageView.setImageResource(R.drawable.letv_battery2);
        } else if (batterycurPower >= 0) {
            mBatteryImageView.setImageResource(R.drawable.letv_battery1);
        }
    }

    /**
     * 投屏点击事件处理
     */
    private void clickScreenProjection() {
        delayHide();
        if (!NetworkUtils.isNetworkAvailable(mActivity)) {
            ToastUtils.showToast(mNoNetworkTip);
        } else {
            hidePop(1);
            if (mScreenProjectionLayout.getVisibility() == View.VISIBLE) {
                mScreenProjectionLayout.setVisibility(View.GONE);
                setButtonSelect(mScreenProjectionButton, false);
                StatisticsUtils.staticticsInfoPost(mActivity, "0", "c650", "1009", 2, null, PageIdConstant.fullPlayPage, null, null, null, null, null);
            } else {
                mScreenProjectionLayout.setVisibility(View.VISIBLE);
                setButtonSelect(mScreenProjectionButton, true);
                StatisticsUtils.staticticsInfoPost(mActivity, "0", "c650", "1009", 1, null, PageIdConstant.fullPlayPage, null, null, null, null, null);
                if (mScreenParams == null) {
                    int location[] = new int[2];
                    mScreenProjectionButton.getLocationOnScreen(location);
                    mScreenParams = (RelativeLayout.LayoutParams) mScreenProjectionLayout.getLayoutParams();
                    mScreenParams.leftMargin = location[0] - UIsUtils.dipToPx(mActivity, 30);
                    mScreenParams.topMargin = location[1] + mScreenProjectionButton.getMeasuredHeight() + UIsUtils.dipToPx(mActivity, 5);
                    mScreenProjectionLayout.setLayoutParams(mScreenParams);
                    mScreenProjectionLayout.requestLayout();
                }
            }
        }
    }

    private boolean processFirstUse(Context activity, int flag) {
        return false;
    }

    /**
     * The cache button looks enabled only when the network is up and a flow exists. A null playing
     * video turns it grey; otherwise it is enabled if the video allows download or there is no
     * album controller. isNotDownload can still veto it. setButtonEnable only restyles, so the
     * button stays clickable.
     */
    private void showTopDownLoadButtonStatus() {
        boolean isClickAble = NetworkUtils.isNetworkAvailable(mActivity) && mActivity.getFlow() != null;
        // 添加灰色状态
        if (isClickAble) {
            if (mActivity.getFlow().getPlayingVideo() == null) {
                isClickAble = false;
                mCacheButton.setTextColor(mColorGrey);
            } else {
                isClickAble = mActivity.getFlow().getPlayingVideo().canDownload() || mActivity.getPlayAlbumController() == null;
            }
            if (mActivity.getPlayAlbumController() != null && isNotDownload()) {
                isClickAble = false;
            }
        }
        setButtonEnable(mCacheButton, isClickAble);
    }

    /**
     * Enabled buttons get the normal unselected style; disabled ones get the disabled background
     * and grey text, while clicks are still delivered.
     */
    private void setButtonEnable(TextView button, boolean enable) {
        if (enable) {
            setButtonSelect(button, false);
        } else {
            button.setBackgroundResource(mBgDisable);
            button.setTextColor(mColorGrey);
        }
    }

    /**
     * Selected buttons get the highlighted background and yellow text. Unselected ones have their
     * text appearance reset from the style and use the default background selector.
     */
    private void setButtonSelect(TextView button, boolean isSelect) {
        if (isSelect) {
            button.setBackgroundResource(R.drawable.letv_play_album_full_btn_select);
            button.setTextColor(mActivity.getResources().getColor(R.color.yellow_text_color));
        } else {
            button.setTextAppearance(mActivity, R.style.play_controller_btn_text);
            button.setBackgroundResource(R.drawable.letv_btn_play_live_full_func_bg_selector);
        }
    }

    /**
     * When window play is refused, only the look changes; the button stays clickable, so
     * playInWindowMode shows the refusal toast.
     */
    private void setWindowClickable(boolean isAllow) {
        if (isAllow) {
            setButtonSelect(mWindowModeButton, false);
            mWindowModeButton.setClickable(true);
        } else {
            mWindowModeButton.setTextColor(mColorGrey);
            mWindowModeButton.setBackgroundResource(mBgDisable);
        }
    }

    private void initDownload(AlbumNew album) {
        mIsShowToast = true;
        final AlbumPlayFlow playFlow = mActivity.getFlow();
        final PlayAlbumController controller = mActivity.getPlayAlbumController();
        if (playFlow != null && controller != null) {
            if (playFlow.getLaunchMode() == 2) {
                mCacheButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hidePop(-1); // 点击时更新UI
                        LogInfo.log("FullDownload", "点击单视频缓存");
                        if (isNotDownload()) {
                            ToastUtils.showToast(TipUtils.getTipMessage(mActivity, "100016", R.string.download_copy_right));
                            return;
                        }
                        if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                            ToastUtils.showToast(TipUtils.getTipMessage(mActivity, "100008", R.string.load_data_no_net_playerlibs));
                            return;
                        } else {
                            LogInfo.log("FullDownload", "OnClick--单视频缓存");
                        }
                    }
                });
            } else if (album != null && album.canDownload()) {// 正常视频允许下载
                // For normal videos with a network, the download-URL chain starts when a video
                // file is known; other videos only get the offline toast. The statistic is posted
                // on every click.
                mCacheButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogInfo.log("FullDownload", "点击专辑视频缓存");
                        hidePop(-1); // 点击时更新UI
                        if (isNotDownload()) {
                            ToastUtils.showToast(TipUtils.getTipMessage(mActivity, "100016", R.string.download_copy_right));
                        } else if (controller.isVideoNormal()) {
                            if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                                ToastUtils.showToast(TipUtils.getTipMessage(mActivity, "100008", R.string.load_data_no_net_playerlibs));
                            } else {
                                AlbumPlayFlow flow = mActivity.getFlow();
                                VideoFileBean mVideoFile = flow.getmVideoFile();
                                if (mVideoFile != null) {
                                    requestDownlaodUrl(mVideoFile.getMmsid(), flow.getVid());
                                }
                            }

                        } else if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                            ToastUtils.showToast(TipUtils.getTipMessage(mActivity, "100008", R.string.load_data_no_net_playerlibs));
                        }
                        StatisticsUtils.staticticsInfoPost(mActivity, "0", "c65", "0006", 5, null, PageIdConstant.fullPlayPage, null, null, null, null, null);
                    }
                });

            } else {// 正常视频不允许下载
                mCacheButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogInfo.log("FullDownload", "不能缓存");
                        ToastUtils.showToast(TipUtils.getTipMessage(mActivity, "100016", R.string.download_copy_right));
                    }
                });
            }
        }
    }

    /**
     * 解析地址获取真实下载地址
     *
     * @param url
     */
    private void parserDDUrl2Realurl(String url) {
        new LetvRequest<RealPlayUrlInfoBean>(mActivity).setUrl(url)
                .setCache(new VolleyNoCache()).setParser(new RealPlayUrlInfoParser()).setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY).setMaxRetries(2).setTag("albumFlowTag_videoPlayUrl").setCallback(new SimpleResponse<RealPlayUrlInfoBean>() {
            @Override
            public void onNetworkResponse(VolleyRequest<RealPlayUrlInfoBean> request, RealPlayUrlInfoBean realPlayUrlInfoBean, DataHull hull, VolleyResponse.NetworkResponseState reason) {
                super.onNetworkResponse(request, realPlayUrlInfoBean, hull, reason);
                if (reason == VolleyResponse.NetworkResponseState.SUCCESS) {
                    LogInfo.log("FullDownload", "downloadUrl---" + realPlayUrlInfoBean.getRealUrl());
                    downloadUrl = realPlayUrlInfoBean.getRealUrl();

                    IVideo ivideo = new IVideo();
                    ivideo.setmDownloadUrl(downloadUrl);

                    LetvSDK.getInstance().getCallBack().onEvent(LetvSDKConstant.EVENT_START_DOWNLOAD, "event_start_download", ivideo);

                }

            }
        }).add();
    }

    /**
     * Builds the download request from the server time tn and a file key derived from the mmsid
     * and tn, then fetches the video info without cache. On success it takes the main URL of the
     * mp4_350 file, appends the pcode, version and uuid parameters, and passes it to the
     * link-shell step. Failure is only logged.
     */
    private void requestDownlaodUrl(String mmsid, long vid) {
        String tn = String.valueOf(TimestampBean.getTm().getCurServerTime());

        String lowest = "no";

        String vf = TimestampBean.generateVideoFileKey(String.valueOf(mmsid), String.valueOf(tn));
        String url = MediaAssetApi.getInstance(SyreNixApplication.getInstance()).getDownloadUrl(mActivity, mmsid, lowest, tn, vf, vid);

        new LetvRequest<VideoPlayerBean>(mActivity).setUrl(url).setCache(new VolleyNoCache()).setParser(new VideoPlayerParser()).setTag("albumFlowTag_videoPlayUrl").setCallback(new SimpleResponse<VideoPlayerBean>() {
            @Override
            public void onNetworkResponse(VolleyRequest<VideoPlayerBean> request, VideoPlayerBean videoPlayerBean, DataHull hull, VolleyResponse.NetworkResponseState reason) {
                if (reason == VolleyResponse.NetworkResponseState.SUCCESS) {
                    LogInfo.log("FullDownload", videoPlayerBean.getVideoFile().getMp4_350().getMainUrl());
                    String url = videoPlayerBean.getVideoFile().getMp4_350().getMainUrl();
                    String pcode = LetvConfig.getPcode(mActivity);
                    String version = LetvUtils.getClientVersionName(mActivity);
                    String externalUuid = LetvUtils.getUUID(mActivity);
                    url += "&pcode=" + pcode + "&version=" + version + "&uuid=" + externalUuid;
                    // 防盗链
                    getDownloadUrlByCde(url);
                } else {
                    LogInfo.log("FullDownload", "get download url failed.");
                }
            }
        }).add();
    }

    /**
     *防盗链转换
     * @param realUrl
     */
    private void getDownloadUrlByCde(String realUrl) {
        LogInfo.log("FullDownload", "防盗链:" + realUrl);
        LetvSDKUtils.reStartCde(mActivity);
        if (LetvSDKUtils.getCdeHelper(mActivity) != null && PreferencesManager.getInstance(mActivity).isLinkShellSwitch()) {
            String linkShell = LetvSDKUtils.getCdeHelper(mActivity).getLinkshellUrl(realUrl);
            LogInfo.log("FullDownload", "linkShell:" + linkShell);
            parseRealDownloadUrl(linkShell);
        }

    }

    /**
     * Resolves the link-shell URL over the network only, retrying twice. On success it wraps the
     * real URL in an IVideo and raises the start-download event through the SDK callback, which
     * ends the chain.
     */
    private void parseRealDownloadUrl(String linkShellUrl) {
        new LetvRequest<RealPlayUrlInfoBean>(mActivity).setUrl(linkShellUrl).setCache(new VolleyNoCache()).setParser(new RealPlayUrlInfoParser()).setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY).setMaxRetries(2).setTag("albumFlowTag_videoPlayUrl").setCallback(new SimpleResponse<RealPlayUrlInfoBean>() {
            @Override
            public void onNetworkResponse(VolleyRequest<RealPlayUrlInfoBean> request, RealPlayUrlInfoBean realPlayUrlInfoBean, DataHull hull, VolleyResponse.NetworkResponseState reason) {
                super.onNetworkResponse(request, realPlayUrlInfoBean, hull, reason);
                if (reason == VolleyResponse.NetworkResponseState.SUCCESS) {
                    LogInfo.log("FullDownload", "download url:" + realPlayUrlInfoBean.getRealUrl());
                    IVideo ivideo = new IVideo();
                    ivideo.setmDownloadUrl(realPlayUrlInfoBean.getRealUrl());
                    LetvSDK.getInstance().getCallBack().onEvent(LetvSDKConstant.EVENT_START_DOWNLOAD, "event_start_download", ivideo);
                }
            }
        }).add();
    }

    /**
     * 判断当前视频是否不可下载
     *
     * @return
     */
    private boolean isNotDownload() {
        boolean notDownload = false;
        if (mActivity.getPlayAlbumController().isVideoNormal()) {
            if (mActivity.getFlow().getAlbum() != null) {
                if (mActivity.getFlow().getAlbum().canDownload()) {
                    notDownload = false;
                } else {
                    notDownload = true;
                }
            } else {
                notDownload = false;
            }
        } else {
            if (mActivity.getFlow().getPlayingVideo() != null) {
                if (mActivity.getFlow().getPlayingVideo().canDownload()) {
                    notDownload = false;
                } else {
                    notDownload = true;
                }
            }
        }
        return notDownload;
    }

    /**
     * Toggles the stream popup and resets mIsFromGlsb. Offline shows only the tip. Otherwise other
     * popups close (type 2 keeps this one), the spread panel is hidden, the button states are
     * restored, and for online playback the highlight follows the play level. Closing restores the
     * frames that onClick hid before the call.
     */
    private void clickSelectDH() {
        mIsFromGlsb = false;
        delayHide();
        if (!NetworkUtils.isNetworkAvailable(mActivity)) {
            ToastUtils.showToast(mNoNetworkTip);
        } else {
            hidePop(2);
            hideTvSpreadView();

            if (mActivity.getFlow() != null && !mActivity.getFlow().isDownloadFile()) {
                setStreamButtonSelectColor(mActivity.getFlow().getPlayLevel());
            }

            if (mStreamSelectLayout.getVisibility() == View.VISIBLE) {
                mTopFrame.setVisibility(View.VISIBLE);
                mBottomFrame.setVisibility(View.VISIBLE);
                if (mLastAndNextView.getVisibility() == View.INVISIBLE) {
                    mLastAndNextView.setVisibility(View.VISIBLE);
                }
                mStreamSelectLayout.setVisibility(View.GONE);
                setButtonSelect(mStreamSelectBox, false);
            } else {
                mStreamSelectLayout.setVisibility(View.VISIBLE);
                setButtonSelect(mStreamSelectBox, true);
                StatisticsUtils.staticticsInfoPost(mActivity, "0", "c67", "1005", 5, null, PageIdConstant.fullPlayPage, null, null, null, null, null);
                if (mSelectStreamParams != null) {
                }
            }
        }
    }

    /**
     * Toggles the volume popup and places it over the icon on its first opening. The icon is
     * redrawn after the toggle, so the active variant appears exactly while the popup is shown.
     * The statistic sends 1 for opened and 2 for closed.
     */
    private void clickSoundImage() {
        delayHide();
        hidePop(3);
        if (mVolumeLayout.getVisibility() == View.VISIBLE) {
            mVolumeLayout.setVisibility(View.GONE);
        } else {
            mVolumeLayout.setVisibility(View.VISIBLE);
            if (!mHasSoundLayoutPlaced) {
                placeSoundLayout();
                mHasSoundLayoutPlaced = true;
            }
        }
        changeSoundState(mVolumeBar.getProgress(), mVolumeBar.getMax());
        int status = 1;
        if (mVolumeLayout.getVisibility() != View.VISIBLE) {
            status = 2;
        }

        if (mActivity.getFlow() != null && mActivity.getFlow().getPlayingVideo() != null) {
            // 声音调节统计
            StatisticsUtils.staticticsInfoPost(mActivity, "0", "c663", null, status, null, PageIdConstant.fullPlayPage, mActivity.getFlow().getPlayingVideo().getCid() + "", mActivity.getFlow().getPlayingVideo().getPid() + "", "-", "-", "-");
        }
    }

    /**
     * Set after the first placement, so the volume popup is positioned only once.
     */
    private boolean mHasSoundLayoutPlaced;

    /**
     * Centres the popup above the volume icon with a 5 dp gap: left = icon x + icon width / 2 -
     * popup width / 2. With the icon at x 100 and 40 wide and the popup 60 wide, left is 90. The
     * height comes from the measure call in initView.
     */
    private void placeSoundLayout() {
        int[] size = UIsUtils.measure(mVolumeLayout);
        int location[] = new int[2];
        mVolumeImageView.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mVolumeLayout.getLayoutParams();
        params.leftMargin = x + mVolumeImageView.getMeasuredWidth() / 2 - size[0] / 2;
        params.topMargin = y - mVolumeLayout.getMeasuredHeight() - UIsUtils.dipToPx(mActivity, 5);
        mVolumeLayout.setLayoutParams(params);
        mVolumeLayout.requestLayout();
    }

    /**
     * Picks one of four volume icons, in the active variant while the popup is visible. Full
     * volume shows three bars, above max / 2 (integer division) two, above 0 one, else zero. With
     * max 15: 15 gives three, 8 gives two, 7 gives one, 0 gives zero.
     */
    private void changeSoundState(int current, int max) {
        boolean isSelect = mVolumeLayout.getVisibility() == View.VISIBLE;
        if (current == max) {
            mVolumeImageView.setImageResource(isSelect ? R.drawable.letv_sound_three_active : R.drawable.letv_sound_three);
        } else if (current > max / 2) {
            mVolumeImageView.setImageResource(isSelect ? R.drawable.letv_sound_two_active : R.drawable.letv_sound_two);
        } else if (current > 0) {
            mVolumeImageView.setImageResource(isSelect ? R.drawable.letv_sound_one_active : R.drawable.letv_sound_one);
        } else {
            mVolumeImageView.setImageResource(isSelect ? R.drawable.letv_sound_zero_active : R.drawable.letv_sound_zero);
        }
    }

    /**
     * Hides the complaint button and marks the switch as coming from the menu. An unsupported
     * level does nothing more. Otherwise the spread panel and popups close and the promo buttons
     * are deselected. When the level changes, the flow's level, the stored preference and the
     * selected stream are updated, playback restarts through retryPlay, and both controllers show
     * the waiting tip. Three video-play events and a per-level statistic are then reported.
     */
    private void clickStreamBtn(int selectStream, boolean isHasStream, boolean isChanged, String streamName) {
        PlayLoadLayout.mIsShowBlock = false;
        changeStreamByUser();
        mBlockComplainTextView.setVisibility(View.GONE);
        // 标记是从码流弹出菜单切换的码流
        mIsFromGlsb = true;
        if (isHasStream) {
            mTvSpreadView.setVisibility(View.INVISIBLE);
            hidePop(-1);
            m1080PButton.setSelected(false);
            m4KButton.setSelected(false);
            setButtonSelect(mStreamSelectBox, false);
            if (isChanged && mActivity.getFlow() != null) {
                AlbumPlayFlow flow = mActivity.getFlow();
                sWaitingSwitchStreamName = streamName;
                flow.setPlayLevel(selectStream);
                PreferencesManager.getInstance(mActivity).setPlayLevel(selectStream);
                if (mActivity.getFlow().shouldDeclineStream()) {
                }
                setStreamButtonSelectColor(selectStream);
                mActivity.getFlow().setSelectStream(selectStream);

                // 手动切换要给出提示
                mActivity.getFlow().retryPlay(false, true);
                showStreamTip(sWaitingSwitchStreamName);
                if (mActivity.getHalfControllerFragment() != null) {
                    mActivity.getHalfControllerFragment().showStreamTip(sWaitingSwitchStreamName);
                }

            }
            // 码流切换统计
            AlbumPlayFlow albumPlayFlow = mActivity.getFlow();
            // Every event carries the bit stream looked up in streamLevelMaps by the chosen level,
            // and the mid-play event also carries the seek bar position.
            VideoFileBean videoFile = albumPlayFlow.getmVideoFile();
            if (videoFile != null) {
                VideoPlay bitStreamSwitch = albumPlayFlow.getCommonVideoPlay(false);
                bitStreamSwitch.switchBitStream(videoFile.streamLevelMaps.get(selectStream));
                StatsReporter.reportVideoPlay(bitStreamSwitch);

                VideoPlay startInit = albumPlayFlow.getCommonVideoPlay(false);
                startInit.switchBitStream(videoFile.streamLevelMaps.get(selectStream));
                startInit.midstartInit();
                StatsReporter.reportVideoPlay(startInit);

                VideoPlay midPlay = albumPlayFlow.getCommonVideoPlay(false);
                midPlay.switchBitStream(videoFile.streamLevelMaps.get(selectStream));
                midPlay.midPlay(mSeekBar.getProgress(), PlayStart.Manual);
                StatsReporter.reportVideoPlay(midPlay);
            }
            switch (selectStream) {
                case 4:
                    StatisticsUtils.staticticsInfoPost(mActivity, "0", "c675", "2003", 3, null, PageIdConstant.fullPlayPage, null, null, null, null, null);
                    break;
                case 3:
                    StatisticsUtils.staticticsInfoPost(mActivity, "0", "c675", "2004", 4, null, PageIdConstant.fullPlayPage, null, null, null, null, null);
                    break;
                case 2:
                    StatisticsUtils.staticticsInfoPost(mActivity, "0", "c675", "2005", 5, null, PageIdConstant.fullPlayPage, null, null, null, null, null);
                    break;
                case 1:
                    StatisticsUtils.staticticsInfoPost(mActivity, "0", "c675", "2006", 6, null, PageIdConstant.fullPlayPage, null, null, null, null, null);
                    break;
                default:
                    break;
            }
        }
    }

    private void changeStreamByUser() {
        NetworkUtils.getNetworkType(mActivity);
    }

    /**
     * Toggles the 4K spread panel and always deselects 1080p. Showing it stops auto-hide so the
     * panel stays up; hiding it restarts the timer. The flow's selected stream receives the
     * button's view id, not a level from 1 to 4, so setStreamButtonSelectColor later matches no
     * case for it.
     */
    private void click4k() {
        mBlockComplainTextView.setVisibility(View.GONE);
        m1080PButton.setSelected(false);
        if (!m4KButton.isSelected()) {
            mTvSpreadView.setVisibility(View.VISIBLE);
            m4KButton.setSelected(true);
            setStreamTvSpread("100027", R.drawable.letv_tv_spread_4k);
            mStreamIntroTextView.setText(R.string.spread_4k);
            removeHideHandler();
        } else {
            mTvSpreadView.setVisibility(View.INVISIBLE);
            m4KButton.setSelected(false);
            delayHide();
        }
        if (mActivity.getFlow() != null) {
            mActivity.getFlow().setSelectStream(R.id.full_4K_text);
        }
        StatisticsUtils.staticticsInfoPost(mActivity, "0", "c675", "2001", 1, null, PageIdConstant.fullPlayPage, null, null, null, null, null);
    }

    /**
     * Same toggle as click4k for 1080p. The default logo is set first, then setStreamTvSpread may
     * replace it with the server image.
     */
    private void click1080() {
        mBlockComplainTextView.setVisibility(View.GONE);
        m4KButton.setSelected(false);
        if (!m1080PButton.isSelected()) {
            mTvSpreadView.setVisibility(View.VISIBLE);
            mStreamLogoImageView.setImageResource(R.drawable.letv_tv_spread_1080p);
            setStreamTvSpread("100026", R.drawable.letv_tv_spread_1080p);
            mStreamIntroTextView.setText(R.string.spread_1080p);
            m1080PButton.setSelected(true);
            removeHideHandler();
        } else {
            mTvSpreadView.setVisibility(View.INVISIBLE);
            m1080PButton.setSelected(false);
            delayHide();
        }
        if (mActivity.getFlow() != null) {
            mActivity.getFlow().setSelectStream(R.id.full_1080_text);
        }
        StatisticsUtils.staticticsInfoPost(mActivity, "0", "c675", "2002", 2, null, PageIdConstant.fullPlayPage, null, null, null, null, null);
    }

    /**
     * Loads the promo logo from a server-supplied URL when the tip is non-empty, otherwise uses
     * the bundled drawable.
     */
    private void setStreamTvSpread(String tipKey, int defaultResId) {
        String logoUrl = TipUtils.getTipMessage(mActivity, tipKey);
        if (!TextUtils.isEmpty(logoUrl)) {
            ImageDownloader.getInstance(mActivity).download(mStreamLogoImageView, logoUrl);
        } else {
            mStreamLogoImageView.setImageResource(defaultResId);
        }
    }

    /**
     * 了解更多
     */
    private void clickLeanMore() {
        hidePop(-1);
        String uri = null;
        String statsCode = "";
        if (m1080PButton.isSelected()) {
            uri = mUriLinkString1080;
            statsCode = "c6752";
        } else if (m4KButton.isSelected()) {
            uri = mUriLinkString4K;
            statsCode = "c6751";
        } else {
            uri = mUriLinkStringOther;
        }
        StatisticsUtils.staticticsInfoPost(mActivity, "0", statsCode, null, 1, null, PageIdConstant.fullPlayPage, null, null, null, null, null);
        LetvWebViewActivity.launch(mActivity, uri, mActivity.getString(R.string.letv_shop));
    }

    /**
     * Starts the activity's user-icon animation, then drops to half screen and posts the back
     * statistic.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void clickBack() {
        mActivity.startUserIconAnim();
        mActivity.getController().half();
        StatisticsUtils.staticticsInfoPost(mActivity, "0", "c65", "0005", 1, null, PageIdConstant.fullPlayPage, null, null, null, null, null);
    }

    /**
     * 点击卡顿投诉后处理
     */
    private void clickBlockComplain() {
        String complainContent = CdeHelper.getInstance().getHelpNumber("");
        String tipMessage = TipUtils.getTipMessage(mActivity, "100017", R.string.complaintSuccess);
        if (!TextUtils.isEmpty(complainContent)) {
            int complainCodeLen = complainContent.length();
            if (complainCodeLen > 6) {
                tipMessage = "[" + complainContent.substring(complainCodeLen - 6, complainCodeLen) + "]" + tipMessage;
            } else {
                tipMessage = "[" + complainContent + "]" + tipMessage;
            }
        }
        String content = tipMessage.replace("#", "\n");
        LogInfo.log("BlockReport", "content = " + content);
        ToastUtils.showToast(content);
        setBlockBtnVisibile(false);
        LogInfo.log("FullController", "卡顿投诉");
        StatisticsUtils.staticticsInfoPost(mActivity, "0", "c65", "0018", 2, null, PageIdConstant.fullPlayPage, null, null, null, null, null);
    }

    /**
     * Closes every popup except the one named: 1 keeps projection, 2 keeps the stream menu, 3
     * keeps volume, and -1 closes all three. Closing the stream menu also restores the top and
     * bottom frames and an INVISIBLE last/next bar.
     */
    private void hidePop(int selectType) {
        if (selectType != 1) {
            setButtonSelect(mScreenProjectionButton, false);
            mScreenProjectionLayout.setVisibility(View.GONE);
        }
        if (selectType != 2) {
            setButtonSelect(mStreamSelectBox, false);
            mTopFrame.setVisibility(View.VISIBLE);
            mBottomFrame.setVisibility(View.VISIBLE);
            if (mLastAndNextView.getVisibility() == View.INVISIBLE) {
                mLastAndNextView.setVisibility(View.VISIBLE);
            }
            mStreamSelectLayout.setVisibility(View.GONE);
        }
        if (selectType != 3) {
            mVolumeLayout.setVisibility(View.GONE);
            changeSoundState(mVolumeBar.getProgress(), mVolumeBar.getMax());
        }
    }

    /**
     * The panel and promo selections are cleared only if the panel is visible, while the level
     * buttons are restored every time.
     */
    private void hideTvSpreadView() {
        if (mTvSpreadView.getVisibility() == View.VISIBLE) {
            mTvSpreadView.setVisibility(View.INVISIBLE);
            m1080PButton.setSelected(false);
            m4KButton.setSelected(false);
        }
        recoverFullPlayControllerHd();
    }

    /**
     * 小窗口播放
     */
    private void playInWindowMode() {
        LogInfo.LogStatistics("点播--小窗--点击");
        StatisticsUtils.staticticsInfoPost(mActivity, "0", "c65", "0014", 9, null, PageIdConstant.fullPlayPage, null, null, null, null, null);
        if (!isAllowWindowPlay()) {
            ToastUtils.showToast(mActivity.getString(R.string.pop_window_useless));
        } else
            mActivity.finish();
    }

    private void setVisibilityForEpisode(boolean isVisible) {
        setVisibilityForEpisode(isVisible, false);
    }

    private void setVisibilityForEpisode(boolean isVisible, boolean force) {
    }

    /**
     * Listener of the half-screen icon, bound in initClick; it goes to half screen without the
     * back statistic or icon animation.
     */
    private View.OnClickListener mSwitchClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mActivity.getController().half();
        }
    };
    private ImageView mSwitchImageView;
    private String mNoNetworkTip;

    @Override
    public void commonBlock() {
        LogInfo.log("BlockReport", "----ssss----commonBlock");
        mHandler.post(new Runnable() {

            @Override
            public void run() {
            }
        });
    }

    @Override
    public void blockFiveSeconds() {
        LogInfo.log("BlockReport", "----ssss----blockFiveSeconds");
        mHandler.post(new Runnable() {

            @Override
            public void run() {
            }
        });
    }

    @Override
    public void blockSuggest(String msg) {
        LogInfo.log("BlockReport", "----ssss----blockSuggest");
    }

    /**
     * After the base change, hiding posts a close statistic for an open volume popup, or else for
     * an open projection popup, then closes all popups. mBackForeverView is hidden only while the
     * screen is on.
     */
    @Override
    public void setVisibility(int status) {
        super.setVisibility(status);
        if (status != View.VISIBLE) {
            if (mVolumeLayout != null && mVolumeLayout.getVisibility() == View.VISIBLE) {
                if (mActivity.getFlow() != null && mActivity.getFlow().getPlayingVideo() != null) {
                    // 声音调节统计
                    StatisticsUtils.staticticsInfoPost(mActivity, "0", "c663", null, 2, null, PageIdConstant.fullPlayPage, mActivity.getFlow().getPlayingVideo().getCid() + "", mActivity.getFlow().getPlayingVideo().getPid() + "", "-", "-", "-");
                }
            } else if (mScreenProjectionLayout != null && mScreenProjectionLayout.getVisibility() == View.VISIBLE) {
                StatisticsUtils.staticticsInfoPost(mActivity, "0", "c650", "1009", 2, null, PageIdConstant.fullPlayPage, null, null, null, null, null);
            }
            hidePop(-1);
            if (UIsUtils.isScreenOn(mActivity)) {
                mBackForeverView.setVisibility(View.GONE);
            }
        } else {
            if (mSeekBar.getVisibility() == View.VISIBLE) {
                drawWatchFocus();
            }
        }
    }

    /**
     * Builds the chat input dialog once. Its view holds the text field, a counter, a toggle
     * between keyboard and kaomoji panel, a kaomoji pager and an emoji-package pager, which share
     * one page indicator.
     */
    private void initDialog() {
        mDialog = new Dialog(mActivity, R.style.fullVideoDialog);
        mDialogView = mActivity.getLayoutInflater().inflate(R.layout.full_input_dialog, null);
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
        mInputBg = mDialogView.findViewById(R.id.full_room_chat_input_view);
        mInput = (EditText) mDialogView.findViewById(R.id.full_room_chat_input);
        mCountText = (TextView) mDialogView.findViewById(R.id.full_room_chat_input_count);
        mInputCheck = (ImageView) mDialogView.findViewById(R.id.full_room_chat_input_check);
        mYanView = (LinearLayout) mDialogView.findViewById(R.id.full_room_chat_input_yan_view);
        mYanViewPager = (ViewPager) mDialogView.findViewById(R.id.full_room_chat_input_yan_viewpager);
        mYanIndicator = (CirclePageIndicator) mDialogView.findViewById(R.id.full_room_chat_input_yan_indicator);
        mYanSend = (TextView) mDialogView.findViewById(R.id.full_room_chat_yan_send);
        mImageFullYan = (ImageView) mDialogView.findViewById(R.id.iv_full_yan);
        mRadioGroupIndex = (RadioGroup) mDialogView.findViewById(R.id.full_emoji_keyborad_index);
        mFullViewpager = (ViewPager) mDialogView.findViewById(R.id.full_room_image_viewpager);

        // Switches the panel back to kaomoji: the kaomoji pager becomes visible, and the shared
        // indicator is rebound to it after initEmojDataView had moved it to the emoji pager.
        mImageFullYan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mYanViewPager.setVisibility(View.VISIBLE);
                mFullViewpager.setVisibility(View.GONE);
                mYanViewPager.setAdapter(mYanPagerAdapter);
                mYanIndicator.setViewPager(mYanViewPager, 0);
                mYanIndicator.requestLayout();
            }

        });

        mInput.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mYanView.setVisibility(View.GONE);
                mInputCheck.setImageResource(R.drawable.input_smiling_face);
                showKeyBoard();
            }
        });

        // Toggles between the kaomoji panel and the soft keyboard, and the icon shows the mode a
        // tap would switch to.
        mInputCheck.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mYanView.getVisibility() == View.VISIBLE) {
                    mYanView.setVisibility(View.GONE);
                    mInputCheck.setImageResource(R.drawable.input_smiling_face);
                    showKeyBoard();
                } else {
                    mYanView.setVisibility(View.VISIBLE);
                    mInputCheck.setImageResource(R.drawable.keyboard);
                    closeKeyBoard();
                }
            }
        });

        // Not logged in drops to half screen and asks for login. A message that is empty after
        // trimming shows a toast. Otherwise it is sent, the field cleared and the dialog closed.
        mYanSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!UserPrefs.isLogin()) {
                    clickBack();
                    SyrenixUtils.showLoginDialog(mActivity);
                } else {
                    String message = mInput.getText().toString().trim();
                    if (message.length() == 0) {
                        ToastUtils.showToast("请输入评论内容");
                    } else {
                        mActivity.sendMessage(message);
                        mInput.setText("");
                        closeKeyBoard();
                        mDialog.dismiss();
                    }
                }
            }
        });

        YanInputBaseView yanBaseView = (YanInputBaseView) YanInputBaseView.inflate(mActivity, R.layout.yan_full_view_1, null);
        YanInputBaseView yanBaseView2 = (YanInputBaseView) YanInputBaseView.inflate(mActivity, R.layout.yan_full_view_2, null);
        YanInputBaseView yanBaseView3 = (YanInputBaseView) YanInputBaseView.inflate(mActivity, R.layout.yan_full_view_3, null);

        // Each kaomoji page reports inserts and deletes back to this fragment through
        // onYanEmojInput and onYanEmojDel.
        yanBaseView.setObserver(this);
        yanBaseView2.setObserver(this);
        yanBaseView3.setObserver(this);

        mViewPagerList.add(yanBaseView);
        mViewPagerList.add(yanBaseView2);
        mViewPagerList.add(yanBaseView3);

        mYanPagerAdapter = new YanPagerAdapter(mActivity, mViewPagerList);
        mYanViewPager.setAdapter(mYanPagerAdapter);
        mYanIndicator.setViewPager(mYanViewPager, 0);
        mYanIndicator.requestLayout();

        mYanViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                mYanIndicator.setCurrentItem(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Tapping the dialog's backdrop closes it; the dismiss listener then restarts the
        // auto-hide timer.
        mInputBg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeKeyBoard();
                mDialog.dismiss();
            }
        });

        // Shows how many of 50 characters remain: 12 typed gives "38".
        mInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mCountText.setText(50 - s.length() + "");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The keyboard's send action follows the send-button rules and returns true so the action
        // is consumed; other actions return false.
        mInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (!UserPrefs.isLogin()) {
                        clickBack();
                        SyrenixUtils.showLoginDialog(mActivity);
                    } else {
                        String message = mInput.getText().toString().trim();
                        if (message.length() == 0) {
                            ToastUtils.showToast("请输入评论内容");
                        } else {
                            mActivity.sendMessage(message);
                            mInput.setText("");
                            closeKeyBoard();
                            mDialog.dismiss();
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        // Balances showInputDialog, which stopped the auto-hide timer: every dismissal, however it
        // happens, hides the keyboard and restarts the timer.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                closeKeyBoard();
                delayHide();
            }
        });
    }

    /**
     * Stops the auto-hide timer while the dialog is up. The content view is attached again and
     * stretched to the full screen width each time. true opens in keyboard mode with focus on the
     * field; false opens the kaomoji panel without the keyboard.
     */
    public void showInputDialog(boolean isOpen) {
        removeHideHandler();
        mDialog.setContentView(mDialogView);
        ViewGroup.LayoutParams params = mDialogView.getLayoutParams();
        params.width = mActivity.getResources().getDisplayMetrics().widthPixels;
        mDialogView.setLayoutParams(params);
        if (isOpen) {
            mYanView.setVisibility(View.GONE);
            mInputCheck.setImageResource(R.drawable.input_smiling_face);
            mInput.setFocusable(true);
            mInput.setFocusableInTouchMode(true);
            mInput.requestFocus();
            showKeyBoard();
        } else {
            mYanView.setVisibility(View.VISIBLE);
            mInputCheck.setImageResource(R.drawable.keyboard);
        }
        mDialog.show();
    }

    public void closeInputDialog() {
        if (mDialog != null) {
            closeKeyBoard();
            mDialog.dismiss();
        }
    }

    /**
     * Shows the activity-level chat overlay in full screen; half hides it again.
     */
    public void full() {
        mChatView.setVisibility(View.VISIBLE);
    }

    public void half() {
        mChatView.setVisibility(View.GONE);
    }

    public void closeKeyBoard() {
        mInput.clearFocus();
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mInput.getWindowToken(), 0);
        // 0,强制隐藏键盘
    }

    public void showKeyBoard() {
        InputMethodManager m_Input = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        m_Input.showSoftInput(mInput, InputMethodManager.SHOW_FORCED);
        m_Input.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

    }

    /**
     * The back button is made INVISIBLE rather than GONE, so the top bar keeps its layout.
     */
    public void isFull(boolean isFull) {
        if (isFull) {
            mBack.setVisibility(View.VISIBLE);
        } else
            mBack.setVisibility(View.INVISIBLE);
    }

    /**
     * Splits the package's emoji into pages of 7, rounding up: 15 items give 3 pages of 7, 7 and
     * 1, and an empty list gives none. Tapping an emoji sends it as an icon message and closes the
     * dialog. The shared indicator is rebound to this pager.
     */
    private void initEmojDataView(List<ExpressionPackageBean> emojData) {
        List<List<ExpressionPackageBean>> totalData = new ArrayList<List<ExpressionPackageBean>>();
        int pageNum = (emojData.size() % 7 == 0) ? emojData.size() / 7 : emojData.size() / 7 + 1;
        for (int i = 0; i < pageNum; i++) {
            totalData.add(getEachPageData(i, 7, emojData));
        }

        EmojiPageSetAdapter adapter = new EmojiPageSetAdapter(mActivity, totalData, new EmojiPageSetAdapter.OnImageClickListener() {
            @Override
            public void onClickImage(ExpressionPackageBean bean) {
                mActivity.sendIconMsg(bean);
                mYanView.setVisibility(View.GONE);
                closeInputDialog();
                closeKeyBoard();
            }
        },true);

        mFullViewpager.setAdapter(adapter);
        mYanIndicator.setViewPager(mFullViewpager, 0);
        mYanIndicator.requestLayout();
        mFullViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                mYanIndicator.setCurrentItem(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Rebuilds the package strip with one 40 dp icon per package, tagged with its package id. A
     * tap switches to the emoji pager and requests that package, whose items arrive in
     * onGetEmjData.
     */
    private void initEmojListDataView(List<ExpressionPackageBean> emojList) {
        mRadioGroupIndex.removeAllViews();
        for (int i = 0; i < emojList.size(); i++) {
            ExpressionPackageBean bean = emojList.get(i);
            SimpleDraweeView imageView = new SimpleDraweeView(mActivity);
            imageView.setClickable(true);
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(DensityUtils.dpToPx(mActivity, 40.0F),
                    DensityUtils.dpToPx(mActivity, 40.0F));
            imageView.setPadding(20, 20, 20, 20);
            mRadioGroupIndex.addView(imageView, layoutParams);
            ImageLoader.display(bean.url, imageView);
            imageView.setTag(bean.package_id);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mYanViewPager.setVisibility(View.GONE);
                    mFullViewpager.setVisibility(View.VISIBLE);
                    mActivity.emojController.getEmojData(String.valueOf(v.getTag()), AlbumRoomFullControllerFragment.this);
                }
            });
        }
    }

    /**
     * Copies the slice from pageNum * pageSize up to pageSize items, cut at the list end: page 2
     * of size 7 over 15 items takes index 14 only. The copy keeps each page independent of the
     * source list.
     */
    private List<ExpressionPackageBean> getEachPageData(int pageNum, int pageSize, List<ExpressionPackageBean> totalData) {
        List<ExpressionPackageBean> result = new ArrayList<ExpressionPackageBean>();
        int startIndex = pageSize * pageNum;
        int endIndex = startIndex + pageSize > totalData.size() ? totalData.size() : startIndex + pageSize;
        result.addAll(totalData.subList(startIndex, endIndex));
        return result;
    }

    /**
     * Later lists are ignored once the strip is built, so package changes do not appear until a
     * new instance is created.
     */
    @Override
    public void onGetEmjList(List<ExpressionPackageBean> list) {
        if (!mHasInitEmojList) {
            initEmojListDataView(list);
            mHasInitEmojList = true;
        }
    }

    @Override
    public void onGetEmjData(List<ExpressionPackageBean> list) {
        initEmojDataView(list);
    }

    /**
     * Deletes from the start of the emoticon that ends at the cursor, as found by EmoticonUtil, up
     * to the cursor; nothing happens with the cursor at 0.
     */
    @Override
    public void onYanEmojDel() {
        int selectionStart = mInput.getSelectionStart();
        if (selectionStart > 0) {
            String body = mInput.getText().toString();
            int tempSelectStart = EmoticonUtil.findEmoticonStart(body, selectionStart);
            mInput.getText().delete(tempSelectStart, selectionStart);
        }
    }

    /**
     * Replaces the current selection with the kaomoji and puts the cursor right after it. The 50
     * limit is checked before inserting, so 48 characters plus a 5-character kaomoji gives 53.
     */
    @Override
    public void onYanEmojInput(String input) {
        if (mInput.getText().toString().length() < 50) {
            int index = mInput.getSelectionStart();
            StringBuffer sb = new StringBuffer(mInput.getText());
            sb.replace(mInput.getSelectionStart(), mInput.getSelectionEnd(), input);
            mInput.setText(sb.toString());
            mInput.setSelection(index + input.length());
        }
    }

}
