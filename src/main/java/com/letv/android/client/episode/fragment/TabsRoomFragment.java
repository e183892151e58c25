/*
 * Runs the chat tab of a shared video-watching room: it loads room state from the server, replays
 * chat history, opens the live chat connection and then polls the server every 30 seconds while
 * the fragment is resumed. Socket events arrive through EventBus as Message objects in onEvent and
 * are appended to mChatList, the list that both the ChatMessageAdapter and the activity's
 * full-screen controller display. Outgoing text, image emoji and gold gifts go through
 * sendRoomMsg, and text is also echoed at once by localMessage so it appears before the server
 * confirms it. The room owner can switch the input bar into notice mode to upload a text or
 * recorded announcement, which initRoomNoticeUi renders. setActivity must be called before the
 * view is created, because onCreateView and most callbacks call get() on the held activity.
 */
package com.letv.android.client.episode.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.listeners.DialogCallback;
import app.listeners.EmojiKeyboardCallback;

import api.AuthExpiredObserver;
import api.SyrenixApi;
import api.RetrofitClient;
import api.RoomRequests;

import app.chat.ChatClient;
import app.util.JsonHelper;
import app.socket.SharedSocket;
import app.util.AudioPlayer;
import app.util.CardUtils;
import app.util.DebugLog;
import app.util.DensityUtils;
import app.util.EmoticonUtil;
import app.util.ImageLoader;
import app.util.SyrenixUtils;
import app.util.NetworkUtils2;
import app.util.ShareImageUtils;
import app.util.ToastUtils;
import app.util.UserPrefs;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syrenix.activity.RoomActivity;
import com.syrenix.adapter.ChatMessageAdapter;
import com.syrenix.adapter.EmojiPageSetAdapter;
import com.syrenix.adapter.YanPagerAdapter;
import com.syrenix.bean.ChatRoomBean;
import com.syrenix.bean.ChatRoomShareData;
import com.syrenix.bean.ExpressionPackageBean;
import com.syrenix.bean.SyrenixChatBean;
import com.syrenix.bean.SyrenixChatMsgBean;
import com.syrenix.bean.SyrenixChatUserBean;
import com.syrenix.bean.SyrenixJoinAckBean;
import com.syrenix.bean.SyrenixKickOffBean;
import com.syrenix.bean.SyrenixRoomStatus;
import com.syrenix.bean.SyrenixRoomUsersInfoBean;
import com.syrenix.bean.SyrenixUserBean;
import com.syrenix.bean.SyrenixWatchUserResponse;
import com.syrenix.bean.RoomInfoResponse;
import com.syrenix.bean.RoomNoticeBean;
import com.syrenix.bean.RoomPlaylistResponse;
import com.syrenix.bean.UploadRoomNoticeBean;
import com.syrenix.bean.base.BaseResultDataInfo;
import com.syrenix.chatservice.service.SocketService;
import com.syrenix.fragment.CommonDialogFragment;
import com.syrenix.ledimview.YanInputBaseView;
import com.syrenix.share.ShareDialogFragment;
import com.syrenix.widget.view.AudioRecordButton;
import com.syrenix.widget.view.KeyboardLayout;
import com.syrenix.widget.view.LoadingDialog2;
import com.syrenix.widget.view.PeriscopeLayout;
import com.syrenix.widget.viewpagerindicator.CirclePageIndicator;
import com.letv.android.client.activity.AlbumPlayRoomActivity;
import com.letv.android.client.album.controller.AlbumRoomEmojController;
import com.letv.android.client.fragment.LetvBaseFragment;
import com.letv.android.young.client.R;
import com.letv.core.utils.UIsUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One instance acts as click listener, emoji keyboard observer for the three YanInputBaseView
 * pages, image-emoji click listener for EmojiPageSetAdapter and data observer for
 * AlbumRoomEmojController, so all of those callbacks land on the shared fields below.
 */
public class TabsRoomFragment extends LetvBaseFragment implements View.OnClickListener, EmojiKeyboardCallback, EmojiPageSetAdapter.OnImageClickListener, AlbumRoomEmojController.EmjDataObserve {

    /**
     * Heartbeat period in milliseconds: 30 * 1000 = 30000, so the timer task fires once
     * immediately and then every 30 seconds.
     */
    private static int TIME = 30 * 1000;

    /**
     * True when the logged-in user owns the room; read from the "is_me" argument and forced true
     * in onResume when the owner id equals the stored uid. It selects owner or viewer visuals,
     * notice editing and whether gold is hidden.
     */
    private boolean mIsMe;
    /**
     * Room from the "room" argument; its id keys every request, and its status is overwritten by
     * getUserRoomInfo, getRoomStatus and the end dialog.
     */
    private ChatRoomBean mRoom;

    private View mRootLayout;
    private KeyboardLayout mChatView;
    private PeriscopeLayout mPeriscopeLayout;
    private ListView mListView;
    private TextView mChatViewCount;
    private ImageView mChatBearGold;
    private ImageView mChatBearGoldBg;
    private TextView mChatGoldCount;

    private LinearLayout mChatInputEditLayout;
    private EditText mChatInputEdit;
    private TextView mChatInputCount;
    private ImageView mChatCheck;
    private LinearLayout mChatInputLayout;
    private TextView mChatInput;
    private ImageView mChatEmoji;
    private ImageView iv_room_vedioinfo;

    private LinearLayout mYanView;
    private ViewPager mYanViewPager;
    private CirclePageIndicator mYanIndicator;
    private TextView mYanSend;
    private YanPagerAdapter mYanPagerAdapter;
    private ChatMessageAdapter mChatAdapter;
    /**
     * The three emoji keyboard pages shown by mYanPagerAdapter, added once in onCreateView.
     */
    private ArrayList<View> mViewPagerList = new ArrayList<>();
    /**
     * Every chat entry shown: history, socket events, local echoes and kick or silence notices are
     * appended here, and the adapter is re-fed the whole list after each change.
     */
    private ArrayList<SyrenixChatMsgBean> mChatList = new ArrayList<>();
    private View myroom_input_layout;
    private View myroom_input_edit_layout;
    private TextView tv_notice_msg;//显示房间公告的textview
    private EditText myroom_input_edit;
    private View ll_roomnotice_sound;//显示房间公告声音的布局
    private View fl_room_gold;
    private ImageView iv_palyrecord_sound;
    private TextView myroom_input_count;//弹出的键盘里输入的时候，显示的剩余字数
    private AudioRecordButton recordButton;

    /**
     * Main-thread handler built in startTimer; HeartTimerTask posts to it so the polling work runs
     * on the UI thread. showCloseDialog creates a plain one if the timer never started.
     */
    private Handler mHandler;
    private Timer mTimer;
    private HeartTimerTask mHeartTimerTask;
    /**
     * Room cover bitmap cached by share, reused by later shares and recycled in onDestroy.
     */
    private Bitmap mBitmap;
    /**
     * Path of the saved cover image, filled once by getShareFilePath and reused afterwards.
     */
    private String sharePath;
    /**
     * Share link from the server; once set, later shares open the dialog without uploading again.
     */
    private String shareUrl;
    /**
     * Single loading dialog shared by notice uploads and sharing, created lazily on first use.
     */
    private LoadingDialog2 mLoadingBar;

    /**
     * Handles for in-flight requests, unsubscribed in onDestroy so their callbacks no longer reach
     * the fragment's views.
     */
    private Subscription subscription;
    private Subscription uploadTextSubscription;
    private Subscription uploadRecordSubscription;
    private Subscription getRoomNoticeSubscription;
    private Subscription getWatchUserSubscription;
    private Subscription getUserRoomInfoSubscription;


    private AudioPlayer mSyrenixRecordPlayer;//用来播房间公告的音频播放器

    private ViewPager mImageViewpager;

    /**
     * Chat connection data from the room info response; heartbeats, the watcher list and the
     * cosplay identity in localMessage all need it, so those do nothing useful before
     * getUserRoomInfo succeeds.
     */
    private SyrenixChatBean mChatBean;
    /**
     * Last viewer count from event 1033; the badge is redrawn only when the count changes.
     */
    private int mRoomUserCount = 0;
    /**
     * Dialogs are built on first use and reused for later events.
     */
    private CommonDialogFragment mPlayEndDialog;
    private CommonDialogFragment mKickOffDialog;
    private CommonDialogFragment mSilentDialog;

    /**
     * Guards onGetEmjList so the package tab strip is built only once.
     */
    private boolean mHasInitEmojList = false;
    /**
     * what code of the batched gold message on mGoldHandler.
     */
    private final int MSG_SEND_GOLD = 1;
    /**
     * Coins the user still holds, parsed from the user info; lowered by one per tap and restored
     * when a gift send fails.
     */
    private int mGoldCount;// 金币数量
    /**
     * Taps collected since the last batch; sent as one gift by mGoldHandler and then reset to 0.
     */
    private int mSendCount;// 发送数量
    private AnimationDrawable mAnimationDrawable = null;

    /**
     * Weak handle to the host activity, set by setActivity; that must happen before onCreateView,
     * which already calls get() on it.
     */
    private WeakReference<AlbumPlayRoomActivity> mActivity;
    private RadioGroup mkeyboradIndexRadioGroup;
    private ImageView iv_yan;
    private ImageView iv_sound;
    private SimpleDraweeView iv_yuc_bg;
    /**
     * Input mode decides which edit box the keyboard, list-touch and keyboard-state callbacks act
     * on: the chat box or the owner's notice box.
     */
    private final int CHAT_INPUT_MODE = 0;
    private final int NOTICE_INPUT_MODE = 1;
    private int mInputMode = CHAT_INPUT_MODE;
    /**
     * Current announcement: the text for type 1, or an audio URL for type 2 that playRecordNotice
     * plays.
     */
    private String mRoomNotice;
    private final int NOTICE_TEXT_TYPE = 1;
    private final int NOTICE_RECORD_TYPE = 2;
    /**
     * Notice type: 1 text, 2 recorded; 0 is handled like text when the notice is empty.
     */
    private int mRoomNoticeType = NOTICE_TEXT_TYPE;
    private LinearLayout ll_watch_user;
    /**
     * Set when the server reports this user silenced (reply code 10007 or event 1289) and cleared
     * on event 1539 or on the next successful send; while set, localMessage adds no local echo.
     */
    private boolean mForBiddenSpeak;

    /**
     * Retains the instance across configuration changes so the timer, subscriptions and chat list
     * survive rotation, and registers for EventBus events until onDestroy. When arguments exist
     * they must include "room", since its announcement and type are read right away.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mIsMe = bundle.getBoolean("is_me", false);
            mRoom = (ChatRoomBean) bundle.getSerializable("room");
            mRoomNotice = mRoom.announcement;
            mRoomNoticeType = mRoom.announcement_type;
        }
    }

    /**
     * Packs the owner flag and the serializable room into the arguments that onCreate reads back.
     */
    public static TabsRoomFragment getInstance(boolean isMe, ChatRoomBean room) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_me", isMe);
        bundle.putSerializable("room", room);
        TabsRoomFragment fragment = new TabsRoomFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The cast means only an AlbumPlayRoomActivity can host this fragment.
     */
    public void setActivity(Activity activity) {
        mActivity = new WeakReference<AlbumPlayRoomActivity>((AlbumPlayRoomActivity) activity);
    }


    /**
     * Chooses between the text notice and the play-audio button. An empty value or the literal
     * string "null" counts as no notice: type 0 or 1 then shows a default owner or viewer prompt,
     * while type 2 leaves both views as they were. A non-empty type 1 shows its text; type 2 shows
     * the sound layout, whose tap plays the URL.
     */
    private void initRoomNoticeUi() {
        if (TextUtils.isEmpty(mRoomNotice) || mRoomNotice.equals("null")) {//null字符串
            if (mRoomNoticeType == NOTICE_TEXT_TYPE || mRoomNoticeType == 0) {//没有公告，设置默认值
                tv_notice_msg.setVisibility(View.VISIBLE);
                ll_roomnotice_sound.setVisibility(View.GONE);
                if (mIsMe) {
                    tv_notice_msg.setText(R.string.room_notice_me);
                } else {
                    tv_notice_msg.setText(R.string.room_notice_others);
                }
            }
        } else {//不为空
            if (mRoomNoticeType == NOTICE_TEXT_TYPE) {//文字房间公告
                tv_notice_msg.setVisibility(View.VISIBLE);
                ll_roomnotice_sound.setVisibility(View.GONE);
                tv_notice_msg.setText(mRoomNotice);

            } else if (mRoomNoticeType == NOTICE_RECORD_TYPE) {//语音房间公告
                tv_notice_msg.setVisibility(View.GONE);
                ll_roomnotice_sound.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Finds the views, wires listeners and adapters, and applies owner or viewer visuals before
     * returning the root layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootLayout = inflater.inflate(R.layout.letv_detailplay_room_view, null);
        mChatView = (KeyboardLayout) mRootLayout.findViewById(R.id.room_chat_view);
        // The gold animation layer belongs to the activity's layout, not this fragment's, so it is
        // found through the held activity.
        mPeriscopeLayout = (PeriscopeLayout)mActivity.get().findViewById(R.id.room_chat_periscope);
        mListView = (ListView) mRootLayout.findViewById(R.id.room_chat_list);
        mChatViewCount = (TextView) mRootLayout.findViewById(R.id.room_chat_view_count);
        mChatBearGold = (ImageView) mRootLayout.findViewById(R.id.room_chat_bear_gold);
        mChatGoldCount = (TextView) mRootLayout.findViewById(R.id.room_chat_gold_count);
        // Owners never see their own coin balance.
        if (mIsMe) {
            mChatGoldCount.setVisibility(View.GONE);
        } else
            mChatGoldCount.setVisibility(View.VISIBLE);
        mChatBearGoldBg = (ImageView) mRootLayout.findViewById(R.id.room_chat_bear_gold_bg);
        mChatInputEditLayout = (LinearLayout) mRootLayout.findViewById(R.id.room_chat_input_edit_layout);
        mChatInputEdit = (EditText) mRootLayout.findViewById(R.id.room_chat_input_edit);
        mChatInputCount = (TextView) mRootLayout.findViewById(R.id.room_chat_input_count);
        mChatCheck = (ImageView) mRootLayout.findViewById(R.id.room_chat_input_check);
        mChatInputLayout = (LinearLayout) mRootLayout.findViewById(R.id.room_chat_input_layout);
        mChatInput = (TextView) mRootLayout.findViewById(R.id.room_chat_input);
        mChatEmoji = (ImageView) mRootLayout.findViewById(R.id.room_chat_emoji);
        iv_room_vedioinfo = (ImageView) mRootLayout.findViewById(R.id.iv_room_vedioinfo);
        mYanView = (LinearLayout) mRootLayout.findViewById(R.id.room_chat_input_yan_view);
        mYanViewPager = (ViewPager) mRootLayout.findViewById(R.id.room_chat_input_yan_viewpager);

        mYanIndicator = (CirclePageIndicator) mRootLayout.findViewById(R.id.room_chat_input_yan_indicator);
        mYanSend = (TextView) mRootLayout.findViewById(R.id.room_chat_yan_send);
        iv_sound = (ImageView) mRootLayout.findViewById(R.id.iv_sound);
        myroom_input_layout = mRootLayout.findViewById(R.id.myroom_input_layout);
        myroom_input_edit_layout = mRootLayout.findViewById(R.id.myroom_input_edit_layout);
        myroom_input_edit = (EditText) mRootLayout.findViewById(R.id.myroom_input_edit);
        tv_notice_msg = (TextView) mRootLayout.findViewById(R.id.tv_notice_msg);
        ll_roomnotice_sound = mRootLayout.findViewById(R.id.ll_roomnotice_sound);
        iv_palyrecord_sound = (ImageView) mRootLayout.findViewById(R.id.iv_palyrecord_sound);
        ll_roomnotice_sound.setOnClickListener(this);
        fl_room_gold = mRootLayout.findViewById(R.id.fl_room_gold);
        myroom_input_count = (TextView) mRootLayout.findViewById(R.id.myroom_input_count);
        // Only viewers get the gold background frame.
        if (!mIsMe) {//别人的房间显示金币bg
            fl_room_gold.setVisibility(View.VISIBLE);
        }
        mkeyboradIndexRadioGroup = (RadioGroup) mRootLayout.findViewById(R.id.mp_emoji_single_keyborad_index);
        iv_yan = (ImageView) mRootLayout.findViewById(R.id.iv_yan);
          mImageViewpager = (ViewPager) mRootLayout.findViewById(R.id.room_download_image_viewpage);
        ll_watch_user = (LinearLayout) mRootLayout.findViewById(R.id.ll_watch_user);
        initRoomNoticeUi();

        // Only owners get a listener on iv_sound, so switching into notice mode is owner-only.
        if (mIsMe) {
            iv_room_vedioinfo.setImageResource(R.drawable.icon_setting);
            mChatBearGold.setImageResource(R.drawable.gold_black);
            iv_sound.setImageResource(R.drawable.icon_sound_enable);
            iv_sound.setOnClickListener(this);
        } else {
            mChatBearGold.setImageResource(R.drawable.bear_gold);
        }
        iv_yuc_bg = (SimpleDraweeView) mRootLayout.findViewById(R.id.iv_yuc_bg);
        // The background image appears only for cosplay rooms (cosplay != 0) that have a
        // background URL.
        if (mRoom.cosplay == 0 || TextUtils.isEmpty(mRoom.background)) {
            iv_yuc_bg.setVisibility(View.GONE);

        } else {
            ImageLoader.displayImage(mRoom.background, iv_yuc_bg);
        }


        recordButton = (AudioRecordButton) mRootLayout.findViewById(R.id.recordButton);

        // Portrait orientation is locked from the start of a recording until it finishes, then the
        // recorded file is uploaded as the voice notice.
        recordButton.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishListener() {
            @Override
            public void onStart() {
                if(mActivity.get()!=null)
                    mActivity.get().setLockPortraitScreen(true);
            }

            @Override
            public void onFinished(float seconds, final String filePath) {
                if(mActivity.get()!=null)
                    mActivity.get().setLockPortraitScreen(false);
                if (mLoadingBar == null) {
                    mLoadingBar = new LoadingDialog2(getActivity());
                }
                mLoadingBar.show();
                // The recording is sent with media type "media/mp3" together with notice type 2 as
                // a plain request body.
                RequestBody file = RequestBody.create(MediaType.parse("media/mp3"), new File(filePath));
                uploadRecordSubscription = RetrofitClient.createService(SyrenixApi.class)
                        .uploadRoomNotice(mRoom.id, file, RequestBody.create(null, NOTICE_RECORD_TYPE + ""))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new AuthExpiredObserver<BaseResultDataInfo<UploadRoomNoticeBean>>() {
                            // On a failed upload the local recording is deleted, so the owner has
                            // to record again.
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                mLoadingBar.dismiss();
                                ToastUtils.show(R.string.syrenix_notice_retry);
                                //删除本地记录文件
                                File file = new File(filePath);
                                if (file.exists() && file.isFile()) {
                                    file.delete();
                                }
                            }

                            @Override
                            public void onNext(BaseResultDataInfo<UploadRoomNoticeBean> response) {
                                mLoadingBar.dismiss();
                                // Only a non-empty returned announcement (the stored audio
                                // address) switches back to chat mode, updates the notice and
                                // deletes the local file; an empty one leaves notice mode open and
                                // keeps the file.
                                if (response.success) {
                                    if (!TextUtils.isEmpty(response.data.announcement)) {
                                        myroom_input_layout.setVisibility(View.GONE);
                                        myroom_input_edit_layout.setVisibility(View.GONE);
                                        mChatInputLayout.setVisibility(View.VISIBLE);
                                        mInputMode = CHAT_INPUT_MODE;
                                        closeKeyBoard();
                                        ToastUtils.show(R.string.syrenix_notice_ok);
                                        mRoomNoticeType = NOTICE_RECORD_TYPE;
                                        mRoomNotice = response.data.announcement;
                                        initRoomNoticeUi();
                                        //删除本地记录文件
                                        File file = new File(filePath);
                                        if (file.exists() && file.isFile()) {
                                            file.delete();
                                        }
                                    }
                                    DebugLog.error("record url==" + response.data.announcement);
                                }
                            }

                        });


            }
        });

        // Owners cannot tip themselves, so both the chat-side and the full-screen gold buttons are
        // hidden.
        if (mIsMe) {
            mChatBearGold.setVisibility(View.GONE);
            mActivity.get().getFullControllerFragment().setGoldInvisible();
        }
        // The glow loops because setOneShot(false); sendGold starts it and mGoldHandler stops it
        // after a batch.
        mChatBearGoldBg.setImageResource(R.anim.round_animation);
        mAnimationDrawable = (AnimationDrawable) mChatBearGoldBg.getDrawable();
        mAnimationDrawable.setOneShot(false);
        // Each of the three emoji pages reports input and deletion back through onYanEmojInput and
        // onYanEmojDel.
        YanInputBaseView yan1 = (YanInputBaseView) View.inflate(getActivity(), R.layout.yan_view_1, null);
        YanInputBaseView yan2 = (YanInputBaseView) View.inflate(getActivity(), R.layout.yan_view_2, null);
        YanInputBaseView yan3 = (YanInputBaseView) View.inflate(getActivity(), R.layout.yan_view_3, null);

        yan1.setObserver(this);
        yan2.setObserver(this);
        yan3.setObserver(this);
        mViewPagerList.add(yan1);
        mViewPagerList.add(yan2);
        mViewPagerList.add(yan3);

        // Switches from the image-emoji pager back to the text-emoji pager and rebinds the shared
        // indicator, which initEmojDataView moves to the image pager.
        iv_yan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImageViewpager.setVisibility(View.GONE);
                mYanViewPager.setVisibility(View.VISIBLE);
                mYanViewPager.setAdapter(mYanPagerAdapter);
                mYanIndicator.setViewPager(mYanViewPager, 0);
                mYanIndicator.requestLayout();
            }
        });
        mYanPagerAdapter = new YanPagerAdapter(getActivity(), mViewPagerList);
        mYanViewPager.setAdapter(mYanPagerAdapter);
        mYanIndicator.setViewPager(mYanViewPager, 0);
        mYanIndicator.requestLayout();

        // Keeps the indicator dot in step with the selected page.
        mYanViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mYanIndicator.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mRootLayout.findViewById(R.id.iv_room_share).setOnClickListener(this);
        iv_room_vedioinfo.setOnClickListener(this);
        mChatBearGold.setOnClickListener(this);
        mChatInput.setOnClickListener(this);
        mChatEmoji.setOnClickListener(this);
        mChatInputEdit.setOnClickListener(this);
        mChatCheck.setOnClickListener(this);
        mYanSend.setOnClickListener(this);
        mRootLayout.findViewById(R.id.iv_switchto_sound).setOnClickListener(this);//聊天的切换到语音
        mRootLayout.findViewById(R.id.iv_switchto_keyboard).setOnClickListener(this);//显示键盘
        mRootLayout.findViewById(R.id.iv_roomnoticeinput_cancle).setOnClickListener(this);//取消房间公告输入
        mRootLayout.findViewById(R.id.iv_roomnoticerecord_cancel).setOnClickListener(this);//取消房间录音输入
        // isWucRoom tells the adapter whether this is a cosplay room.
        mChatAdapter = new ChatMessageAdapter(getActivity(), mChatList, mRoom, isWucRoom());
        mListView.setAdapter(mChatAdapter);
        mChatInputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Remaining characters of the 50-character chat limit, e.g. 12 typed characters
                // shows 38.
                mChatInputCount.setText("" + (50 - s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        myroom_input_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Remaining characters of the 34-character notice limit, e.g. 30 typed shows 4.
                myroom_input_count.setText("" + (34 - s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The notice text is uploaded on the keyboard's send action; any other action returns
        // false so the editor handles it normally.
        myroom_input_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //判断是不是发送键
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (!UserPrefs.isLogin()) {
                        SyrenixUtils.showLoginDialog(getActivity());
                    } else {

                        // Trimming makes whitespace-only input count as empty.
                        String text = myroom_input_edit.getText().toString().trim();
                        if (text.length() == 0) {
                            ToastUtils.show("请输入公告内容");
                        } else {


                            if (mLoadingBar == null) {
                                mLoadingBar = new LoadingDialog2(getActivity());
                            }
                            mLoadingBar.show();
                            DebugLog.error("dbg upload userId=" + mRoom.id);
                            // Text and type 1 are sent as plain request bodies under the room id.
                            uploadTextSubscription = RetrofitClient.createService(SyrenixApi.class)
                                    .uploadRoomAnnouncement(mRoom.id, RequestBody.create(null, text), (RequestBody.create(null, NOTICE_TEXT_TYPE + "")))
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(Schedulers.io())
                                    .subscribe(new AuthExpiredObserver<BaseResultDataInfo<UploadRoomNoticeBean>>() {
                                        @Override
                                        public void onError(Throwable e) {
                                            super.onError(e);
                                            mLoadingBar.dismiss();
                                            ToastUtils.show(R.string.syrenix_notice_retry);
                                        }

                                        @Override
                                        public void onNext(BaseResultDataInfo<UploadRoomNoticeBean> response) {
                                            mLoadingBar.dismiss();
                                            // Only a successful reply with a non-empty
                                            // announcement closes notice mode and updates the
                                            // shown notice.
                                            if (response.success && !TextUtils.isEmpty(response.data.announcement)) {
                                                myroom_input_layout.setVisibility(View.GONE);
                                                myroom_input_edit_layout.setVisibility(View.GONE);
                                                mChatInputLayout.setVisibility(View.VISIBLE);
                                                mInputMode = CHAT_INPUT_MODE;
                                                closeKeyBoard();
                                                mRoomNoticeType = NOTICE_TEXT_TYPE;
                                                mRoomNotice = response.data.announcement;
                                                initRoomNoticeUi();
                                            }

                                        }

                                        @Override
                                        public void onCompleted() {
                                            super.onCompleted();
                                            mLoadingBar.dismiss();
                                        }
                                    });


                            // The field is cleared right after the request starts, not after the
                            // reply, so the typed text is gone even if the upload fails.
                            myroom_input_edit.setText("");
                        }

                    }
                    // Returning true consumes the send action even when login was missing or the
                    // text was empty.
                    return true;//这里是处理完成后


                }
                return false;
            }
        });

        // Chat send on the keyboard's send action: the text goes to the server as type 0 and is
        // echoed locally at once, unless the user is silenced.
        mChatInputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //判断是不是发送键
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (!UserPrefs.isLogin()) {
                        SyrenixUtils.showLoginDialog(getActivity());
                    } else {

                        String text = mChatInputEdit.getText().toString().trim();
                        if (text.length() == 0) {
                            ToastUtils.show("请输入评论内容");
                        } else {
                            sendRoomMsg(0, text);
                            localMessage(mRoom.id, 0, text);
                            mChatInputEdit.setText("");
                            closeKeyBoard();
                        }

                    }
                    return true;//这里是处理完成后
                }
                return false;
            }
        });

        // KeyboardLayout reports the soft keyboard showing or hiding; the layouts swapped depend
        // on mInputMode, and showing in chat mode also scrolls the list to its last entry.
        mChatView.setOnkbdStateListener(new KeyboardLayout.KeyboardStateListener() {
            @Override
            public void onKeyBoardStateChange(int state) {
                switch (state) {
                    case KeyboardLayout.KEYBOARD_STATE_SHOW:// 键盘弹出
                        if (mInputMode == CHAT_INPUT_MODE) {
                            mChatCheck.setImageResource(R.drawable.input_smiling_face);
                            mChatInputEditLayout.setVisibility(View.VISIBLE);
                            mChatInputLayout.setVisibility(View.GONE);
                            mYanView.setVisibility(View.GONE);
                            mChatInputEdit.setFocusable(true);
                            mChatInputEdit.setFocusableInTouchMode(true);
                            mChatInputEdit.requestFocus();
                            mListView.setSelection(mChatAdapter.getCount() - 1);
                        } else {
                            myroom_input_edit_layout.setVisibility(View.VISIBLE);
                            myroom_input_layout.setVisibility(View.GONE);
                            myroom_input_edit.setFocusable(true);
                            myroom_input_edit.setFocusableInTouchMode(true);
                            myroom_input_edit.requestFocus();
                        }
                        break;
                    case KeyboardLayout.KEYBOARD_STATE_HIDE:// 键盘收起
                        if (mInputMode == CHAT_INPUT_MODE) {
                            mChatInputLayout.setVisibility(View.VISIBLE);
                            mChatInputEditLayout.setVisibility(View.GONE);
                        } else {
                            myroom_input_edit_layout.setVisibility(View.GONE);
                            myroom_input_layout.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // Any touch on the chat list hides the keyboard and emoji panel and restores the collapsed
        // bar of the current mode; it returns false so the list still scrolls.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeKeyBoard();
                if (mInputMode == CHAT_INPUT_MODE) {
                    mYanView.setVisibility(View.GONE);
                    mChatInputLayout.setVisibility(View.VISIBLE);
                    mChatInputEditLayout.setVisibility(View.GONE);
                } else {
                    myroom_input_edit_layout.setVisibility(View.GONE);
                    myroom_input_layout.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
        // Viewers hear a recorded notice as soon as the view is built; owners only when they tap
        // it.
        if (!mIsMe) {
            playRecordNotice();
        }
        return mRootLayout;
    }


    /**
     * Dispatch for every view registered with this fragment; several branches check login first
     * and show the login dialog instead of acting.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Enters notice mode and hides both chat bars; a second tap while already in notice
            // mode does nothing.
            case R.id.iv_sound://切换至房间公告输入模式
                if (mInputMode == CHAT_INPUT_MODE) {
                    mInputMode = NOTICE_INPUT_MODE;
                    showKeyBoard();
                    mChatInputLayout.setVisibility(View.GONE);
                    mChatInputEditLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_roomnotice_sound://播放房间公告语音
                playRecordNotice();
                break;
            // Both roles open RoomActivity with the room and owner flag; for owners this button
            // shows the settings icon.
            case R.id.iv_room_vedioinfo:
                Intent intent = new Intent(mContext, RoomActivity.class);
                intent.putExtra("room_id", mRoom);
                intent.putExtra("my_room_flag", mIsMe);
                mContext.startActivity(intent);
                break;
            case R.id.iv_room_share:
                share(true);
                break;
            case R.id.room_chat_input_edit:
                mYanView.setVisibility(View.GONE);
                break;
            // Toggles between emoji panel and keyboard. Opening the panel closes the keyboard
            // first and sets the panel layout 300 ms later, letting the keyboard close before the
            // expanded edit bar and panel are shown; the keyboard-hide callback alone would show
            // the collapsed bar.
            case R.id.room_chat_input_check:
                if (mYanView.getVisibility() == View.VISIBLE) {
                    mYanView.setVisibility(View.GONE);
                    mChatCheck.setImageResource(R.drawable.input_smiling_face);
                    mChatInputEdit.setFocusable(true);
                    mChatInputEdit.setFocusableInTouchMode(true);
                    mChatInputEdit.requestFocus();
                    showKeyBoard();
                } else {
                    closeKeyBoard();
                    new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            mYanView.setVisibility(View.VISIBLE);
                            mChatCheck.setImageResource(R.drawable.keyboard);
                            mChatInputLayout.setVisibility(View.GONE);
                            mChatInputEditLayout.setVisibility(View.VISIBLE);
                            mChatInputEdit.setFocusable(true);
                            mChatInputEdit.setFocusableInTouchMode(true);
                            mChatInputEdit.requestFocus();
                        }
                    }.sendEmptyMessageDelayed(0, 300);
                }
                break;
            case R.id.iv_switchto_sound://聊天输入，切换到录音时关闭键盘
                closeKeyBoard();
                break;
            // Both cancel buttons leave notice mode; closeKeyBoard runs after the mode is reset,
            // so it clears focus on the chat box.
            case R.id.iv_roomnoticeinput_cancle://取消文字输入 以及取消录音输入
            case R.id.iv_roomnoticerecord_cancel:
                myroom_input_layout.setVisibility(View.GONE);
                myroom_input_edit_layout.setVisibility(View.GONE);
                mChatInputLayout.setVisibility(View.VISIBLE);
                mInputMode = CHAT_INPUT_MODE;
                closeKeyBoard();
                break;

            // Send button on the emoji panel: the same send-and-echo as the keyboard action, then
            // the panel and edit bar collapse.
            case R.id.room_chat_yan_send:

                if (!UserPrefs.isLogin()) {
                    SyrenixUtils.showLoginDialog(getActivity());
                } else {
                    String text = mChatInputEdit.getText().toString().trim();
                    if (text.length() == 0) {
                        ToastUtils.show("请输入评论内容");
                    } else {
                        sendRoomMsg(0, text);
                        localMessage(mRoom.id, 0, text);
                        mChatInputEdit.setText("");
                        mYanView.setVisibility(View.GONE);
                        mChatInputLayout.setVisibility(View.VISIBLE);
                        mChatInputEditLayout.setVisibility(View.GONE);
                        closeKeyBoard();
                    }

                }
                break;

            case R.id.iv_switchto_keyboard:
                showKeyBoard();
                break;
            case R.id.room_chat_input:
                if (!UserPrefs.isLogin()) {
                    SyrenixUtils.showLoginDialog(getActivity());
                } else {
                    showKeyBoard();
                    break;
                }
                break;

            // Opens the emoji panel with the edit box focused and asks the activity's emoji
            // controller for the package list, which arrives in onGetEmjList.
            case R.id.room_chat_emoji:
                if (!UserPrefs.isLogin()) {
                    SyrenixUtils.showLoginDialog(getActivity());
                } else {
                    mChatCheck.setImageResource(R.drawable.keyboard);
                    mChatInputEdit.setFocusable(true);
                    mChatInputEdit.setFocusableInTouchMode(true);
                    mChatInputEdit.requestFocus();
                    mYanView.setVisibility(View.VISIBLE);
                    mChatInputEditLayout.setVisibility(View.VISIBLE);
                    mChatInputLayout.setVisibility(View.GONE);
                    mActivity.get().emojController.getEmojListData(this);
                }
                break;

            // Tapping the bear sends one coin through sendGold with portrait animation.
            case R.id.room_chat_bear_gold:
                if (!UserPrefs.isLogin()) {
                    SyrenixUtils.showLoginDialog(getActivity());
                } else {
                    sendGold(false);
                    break;

                }
            default:
                break;
        }
    }

    /**
     * 播放房间公告语音
     */
    private void playRecordNotice() {
        // Plays only a non-empty type 2 notice. The player is built on the first call, and its
        // listener drives the icon animation: it starts on play, stops on stop or completion, and
        // completion restores a fixed icon.
        if (mRoomNoticeType == NOTICE_RECORD_TYPE) {//语音房间公告
            if (!TextUtils.isEmpty(mRoomNotice)) {
                iv_palyrecord_sound.setImageResource(R.anim.playrecord_animation);
                if (mSyrenixRecordPlayer == null) {
                    final AnimationDrawable recordPlayDrawable = (AnimationDrawable) iv_palyrecord_sound.getDrawable();
                    recordPlayDrawable.setOneShot(false);
                    mSyrenixRecordPlayer = new AudioPlayer(new AudioPlayer.PlayerListener() {
                        @Override
                        public void onStart() {
                            recordPlayDrawable.start();
                        }

                        @Override
                        public void onComplete() {
                            iv_palyrecord_sound.setImageResource(R.drawable.sound_black_icon3);
                            recordPlayDrawable.stop();
                        }

                        @Override
                        public void onStop() {
                            recordPlayDrawable.stop();
                        }
                    });
                }
                mSyrenixRecordPlayer.playUrl(mRoomNotice);
            }
        }
    }

    /**
     * Seeks the activity's player only while the room is playing (status 1) and the activity is
     * still alive.
     */
    public void updateVideoPlay(int vid, long duration) {
        if (mRoom == null || mRoom.status != 1 || mActivity.get() == null) {
            return;
        }
        mActivity.get().setVid(vid, duration);
    }

    @Override
    public String getTagName() {
        return "TabsFragment";
    }

    @Override
    public int getContainerId() {
        return R.id.play_album_tab_contain;
    }

    /**
     * Spends one coin per call and batches the gift: each call animates, lowers mGoldCount, raises
     * mSendCount and restarts a one-second delay, so three taps within a second become one gift of
     * 3 coins. Nothing is spent without a network connection, when the owner is unknown or is the
     * user, or when the balance is zero.
     */
    public void sendGold(boolean isLandscape) {
        if (NetworkUtils2.isConnected(getActivity())) {
            // The nested if binds to this owner check, so the zero-balance message only shows when
            // the owner is known and is someone else.
            if (mRoom.user != null && !TextUtils.isEmpty(mRoom.user.id) && !mRoom.user.id.equals(UserPrefs.getUid()))
                if (mGoldCount > 0) {
                    // The glow starts only when it was hidden, so rapid taps do not restart the
                    // animation.
                    if (mChatBearGoldBg.getVisibility() == View.GONE) {
                        mAnimationDrawable.start();
                        mChatBearGoldBg.setVisibility(View.VISIBLE);
                    }
                    if (mActivity.get()!=null) {
                        if (mActivity.get().getFullControllerFragment().mBearGoldBg.getVisibility() == View.GONE) {
                            mActivity.get().getFullControllerFragment().mBearGoldBg.setVisibility(View.VISIBLE);
                        }
                        mPeriscopeLayout.showGold(isLandscape);
                        mGoldCount--;
                        mChatGoldCount.setText(SyrenixUtils.formatCount(mGoldCount));
                        mActivity.get().getFullControllerFragment().setGoldCount(SyrenixUtils.formatCount(mGoldCount));
                        mSendCount++;
                        mGoldHandler.removeMessages(MSG_SEND_GOLD);
                        mGoldHandler.sendEmptyMessageDelayed(MSG_SEND_GOLD, 1000);
                    }
                } else {
                    // Zero balance shows a fixed message and sends nothing.
                    ToastUtils.show("\u5624\u5624\u5624\uff0c\u82b1\u5149\u4e86");
                }

        } else {
            ToastUtils.show(R.string.net_error);
        }
    }

    /**
     * Fires once taps stop for one second: it disables the bear until sendRoomMsg answers, hides
     * both glows and sends a type 2 message whose content is "coin" plus a generated id and whose
     * coin value is the batched total.
     */
    private Handler mGoldHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SEND_GOLD:
                    mChatBearGold.setClickable(false);
                    mChatBearGold.setImageResource(R.drawable.gold_black);
                    mChatBearGoldBg.setVisibility(View.GONE);
                    mAnimationDrawable.stop();
                    mActivity.get().getFullControllerFragment().mBearGoldBg.setVisibility(View.GONE);

                    sendRoomMsg(2, "coin" + CardUtils.generateId(), mSendCount);
                    // Reset right after the total is handed to sendRoomMsg, whose callbacks
                    // restore the coins on failure.
                    mSendCount = 0;
                    break;
            }
        }
    };


    public void refreshLast(int index) {
    }

    /**
     * Re-syncs playback to the room's current playlist item when the room id is known.
     */
    public void refreshNext(int index) {
        if (mRoom == null || mRoom.id == null) {
            return;
        }
        getRoomPlayList();
    }

    /**
     * Loads room info. Status 0 means the room has ended: the owner is sent to RoomActivity and
     * the activity finishes, a viewer sees the end dialog. Otherwise it stores the chat data and
     * coin total, replays history, connects the chat client, starts the heartbeat and syncs
     * playback.
     */
    public void getUserRoomInfo() {
        getUserRoomInfoSubscription = RetrofitClient.createService(SyrenixApi.class)
                .getRoom(mRoom.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new AuthExpiredObserver<RoomInfoResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtils.show(R.string.net_error);
                    }

                    @Override
                    public void onNext(RoomInfoResponse response) {
                        DebugLog.error("dbg -- " + response.toString());
                        if (response.success) {
                            mRoom.status = response.data.status;
                            mChatBean = response.ext;
                            if (response.data.status == 0) {

                                if (mIsMe) {
                                    Intent intent = new Intent(mContext, RoomActivity.class);
                                    intent.putExtra("room_id", mRoom);
                                    intent.putExtra("my_room_flag", mIsMe);
                                    mContext.startActivity(intent);
                                    mActivity.get().baseFinish();
                                    mActivity.get().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                                } else {

                                    showCloseDialog();
                                }
                                return;
                            }
                            if (response.data.user != null && response.data.user.coin != null) {
                                mActivity.get().getFullControllerFragment().setUserCoin(response.data.user.coin);
                            }
                            if (response.ext != null && response.ext.history != null) {
                                for (int i = 0; i < response.ext.history.size(); i++) {
                                    SyrenixChatMsgBean bean = response.ext.history.get(i);

                                    // History entries are converted before addMessage, which also
                                    // drops repeated welcome entries from the same user.
                                    addMessage(bean.getRealChatMsgBean());
                                }
                            }
                            // The client connects with the chat data; its incoming messages come
                            // back through EventBus to onEvent.
                            ChatClient client = new ChatClient();
                            if (response.ext != null) {
                                client.connect(getActivity().getApplicationContext(), response.ext);
                            }
                            // startTimer relies on mChatBean, which was set just above.
                            startTimer();
                            getRoomPlayList();
                        }
                    }
                });
    }

    /**
     * Finds the playlist entry whose id equals ext.playlist_id and seeks to it, passing elapse
     * multiplied by 1000, e.g. 42 becomes 42000. Without a current playlist id the room is treated
     * as ended; with no matching entry nothing happens.
     */
    private void getRoomPlayList() {

        RoomRequests.getPlaylist(mRoom.id, new AuthExpiredObserver<RoomPlaylistResponse>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onNext(RoomPlaylistResponse response) {
                super.onNext(response);
                if (response.ext != null && response.ext.playlist_id != null) {
                    for (int i = 0; i < response.data.size(); i++) {
                        if (response.ext.playlist_id.equals(response.data.get(i).id)) {
                            updateVideoPlay(response.data.get(i).submedia, response.ext.elapse * 1000);
                            return;
                        }
                    }


                } else {
                    showCloseDialog();
                    return;
                }

            }
        });
    }


    /**
     * Refreshes room and user info on every resume, which restarts the heartbeat that onPause
     * cancelled. Owner state is re-derived from the stored uid, but this can only turn mIsMe on,
     * never off.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mRoom != null && mRoom.id != null) {
            getUserRoomInfo();
        }
        if (UserPrefs.isLogin()) {
            getUserMeInfo();
        } else {
            mChatGoldCount.setVisibility(View.GONE);
        }
        if (mRoom.user != null && !TextUtils.isEmpty(mRoom.user.id) && mRoom.user.id.equals(UserPrefs.getUid())) {
            mIsMe = true;
            iv_room_vedioinfo.setImageResource(R.drawable.icon_setting);
            mChatBearGold.setImageResource(R.drawable.gold_black);
        } else {
            mChatBearGold.setImageResource(R.drawable.bear_gold);
        }
    }

    //获取登录的用户的信息，主要关心金币数
    private void getUserMeInfo() {
        // An empty coin value keeps the previous balance; a present one is parsed with
        // Integer.valueOf and shown in both the chat view and the full-screen controller.
        RetrofitClient.createService(SyrenixApi.class)
                .getMyUserInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new AuthExpiredObserver<BaseResultDataInfo<SyrenixUserBean>>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DebugLog.error(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseResultDataInfo<SyrenixUserBean> response) {
                        if (response != null && response.success) {
                            if (mIsMe) {
                                mChatGoldCount.setVisibility(View.GONE);
                            } else
                                mChatGoldCount.setVisibility(View.VISIBLE);

                            if (!TextUtils.isEmpty(response.data.coin)) {
                                mGoldCount = Integer.valueOf(response.data.coin);
                            }
                            mChatGoldCount.setText(SyrenixUtils.formatCount(mGoldCount));
                            mActivity.get().getFullControllerFragment().setGoldCount(SyrenixUtils.formatCount(mGoldCount));
                        }

                    }
                });
    }

    /**
     * Polled by the heartbeat; status 0 shows the end dialog. Errors are ignored, so a failed poll
     * just waits for the next tick.
     */
    private void getRoomStatus() {
        RetrofitClient.createService(SyrenixApi.class)
                .getRoomStatus(mRoom.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new AuthExpiredObserver<BaseResultDataInfo<SyrenixRoomStatus>>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onNext(BaseResultDataInfo<SyrenixRoomStatus> response) {
                        // The room's status is updated in place, so updateVideoPlay sees it too.
                        mRoom.status = response.data.status;
                        if (mRoom.status == 0) {
                            showCloseDialog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * Does nothing until mChatBean exists. Requests the first five watchers (offset 0, count 5)
     * and always draws five avatars, filling slots past the returned list with random placeholder
     * icons, e.g. two watchers give two real and three placeholder avatars.
     */
    private void getWatchUserSubscription() {
        if (mChatBean != null) {
            getWatchUserSubscription = RetrofitClient.createService(SyrenixApi.class)
                    .listWatchUsers(mChatBean.chat_id, 0, 5)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new AuthExpiredObserver<BaseResultDataInfo<SyrenixWatchUserResponse>>() {
                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            DebugLog.error("dbg getwatchuser===onError:" + e.getMessage());
                        }

                        @Override
                        public void onNext(BaseResultDataInfo<SyrenixWatchUserResponse> response) {
                            if (response.success) {
                                if (response.data != null && response.data.list != null) {
                                    // Old avatars are removed first so each poll rebuilds the row
                                    // instead of appending to it.
                                    ll_watch_user.removeAllViews();
                                    for (int i = 0; i < 5; i++) {
                                        View v = getActivity().getLayoutInflater().inflate(R.layout.item_watch_users, null);
                                        SimpleDraweeView iv_watch = (SimpleDraweeView) v.findViewById(R.id.iv_user);
                                        if (i < response.data.list.size()) {
                                            ImageLoader.displayImage(response.data.list.get(i).icon, iv_watch);
                                        } else {
                                            iv_watch.setImageResource(getUserIcon());
                                        }
                                        ll_watch_user.addView(v);
                                    }
                                }

                            }

                        }

                    });
        }

    }

    /**
     * Image emoji are sent as type 4 carrying the image URL and echoed locally, then the panel
     * closes.
     */
    @Override
    public void onClickImage(ExpressionPackageBean emjEntity) {
        sendRoomMsg(4, emjEntity.url);
        localMessage(mRoom.id, 4, emjEntity.url);
        mYanView.setVisibility(View.GONE);
        mChatInputEditLayout.setVisibility(View.GONE);
        mChatInputLayout.setVisibility(View.VISIBLE);
        closeKeyBoard();
    }


    /**
     * Only the first package list builds the tab strip; later deliveries are ignored.
     */
    @Override
    public void onGetEmjList(List<ExpressionPackageBean> mList) {
        if (!mHasInitEmojList) {
            initEmojListDataView(mList);
            mHasInitEmojList = true;
        }
    }

    /**
     * The items of one package fill the image pager.
     */
    @Override
    public void onGetEmjData(List<ExpressionPackageBean> mList) {
        initEmojDataView(mList);
    }

    /**
     * Deletes from the position EmoticonUtil.findEmoticonStart returns up to the cursor; nothing
     * happens with the cursor at 0.
     */
    @Override
    public void onYanEmojDel() {
        int iCursorEnd = mChatInputEdit.getSelectionStart();
        if (iCursorEnd > 0) {
            String text = mChatInputEdit.getText().toString();
            int iCursorStart = EmoticonUtil.findEmoticonStart(text, iCursorEnd);
            mChatInputEdit.getText().delete(iCursorStart, iCursorEnd);
        }
    }

    /**
     * Inserts only while the text is under 50 characters, replacing the current selection. The
     * cursor moves past the insertion only when that stays under 50, e.g. cursor 45 with a
     * 3-character emoticon lands at 48, while a 6-character one (51) leaves the cursor where
     * setText put it.
     */
    @Override
    public void onYanEmojInput(String text) {
        if (mChatInputEdit.getText().toString().length() < 50) {
            int fromIndex = mChatInputEdit.getSelectionStart();
            StringBuffer tmp = new StringBuffer(mChatInputEdit.getText());
            tmp.replace(mChatInputEdit.getSelectionStart(), mChatInputEdit.getSelectionEnd(), text);
            mChatInputEdit.setText(tmp.toString());
            if (text.length() + fromIndex < 50) {
                mChatInputEdit.setSelection(fromIndex + text.length());
            }
        }
    }

    /**
     * Sends a message of any type this class uses (0 text, 1 welcome, 2 gold, 4 image) with a coin
     * count that only gold uses. Reply code 10007 marks the user silenced and shows the silence
     * dialog; the next success clears the flag and adds the local copy that localMessage skipped.
     * For gold the bear is re-enabled and a failure returns the batched coins to the balance.
     */
    public void sendRoomMsg(final int msgType, final String content, int coin) {
        RoomRequests.sendRoomMessage(mRoom.id, msgType, content, coin, new AuthExpiredObserver<BaseResultDataInfo<ChatRoomBean>>() {
            @Override
            public void onCompleted() {
                super.onCompleted();

            }

            @Override
            public void onError(Throwable e) {
                // On error the bear is re-enabled for any type, and a gold batch is refunded in
                // the chat counter only.
                mChatBearGold.setClickable(true);
                if (msgType == 2) {
                    mGoldCount = mGoldCount + coin;
                    mChatGoldCount.setText(SyrenixUtils.formatCount(mGoldCount));
                }
            }

            @Override
            public void onNext(BaseResultDataInfo<ChatRoomBean> response) {
                if (response.success) {
                    //如果之前被禁言了，补上本地消息
                    if (mForBiddenSpeak) {
                        // Adds the echo that localMessage skipped while the flag was set, then
                        // clears it.
                        localMessage(mRoom.id, msgType, content);
                        mForBiddenSpeak = false;
                    }

                } else {
                    if (response.code == 10007) {
                        mForBiddenSpeak = true;
                        showChatUserStateDialog(1289);
                    }
                }
                // Success adds the coins to the full-screen controller's total; failure refunds
                // them in both counters.
                if (msgType == 2) {
                    mChatBearGold.setClickable(true);
                    if (response.success) {
                        if (mActivity.get() != null) {
                            mActivity.get().getFullControllerFragment().addUserCoin(coin);
                            mChatBearGold.setImageResource(R.drawable.bear_gold);
                        }
                    } else {
                        if (mActivity.get() != null) {
                            mGoldCount = mGoldCount + coin;
                            mChatGoldCount.setText(SyrenixUtils.formatCount(mGoldCount));
                            mActivity.get().getFullControllerFragment().setGoldCount(SyrenixUtils.formatCount(mGoldCount));
                            mChatBearGold.setImageResource(R.drawable.bear_gold);
                        }
                    }
                }

            }
        });
    }

    /**
     * Convenience overload sending coin 0 for non-gold messages.
     */
    public void sendRoomMsg(int msgType, String content) {
        sendRoomMsg(msgType, content, 0);
    }

    /**
     * 发送消息，并在本地插入一条消息
     */
    public void sendRoomMsg(String msg) {
        // Ignored when the room or its id is missing.
        if (mRoom != null && mRoom.id != null) {
            sendRoomMsg(0, msg);
            localMessage(mRoom.id, 0, msg);
        }
    }

    /**
     * Appends a history or incoming entry, scrolls to it and mirrors it to the full-screen
     * controller. A welcome (type 1) is dropped when any listed entry already has the same user
     * uid; addtime is zeroed, unlike local echoes, which keep a millisecond time for onEvent to
     * match.
     */
    private void addMessage(SyrenixChatMsgBean msg) {
        if(msg.type==1){//欢迎语
            for(int i=0;i<mChatList.size();i++){
                if(!TextUtils.isEmpty(msg.user.uid)&&msg.user.uid.equals(mChatList.get(i).user.uid))
                return;
            }
        }
        DebugLog.error("dbg addMessage :" + msg.message);
        msg.addtime = 0;
        mChatList.add(msg);
        mChatAdapter.setDatas(mChatList);
        mListView.setSelection(mChatAdapter.getCount() - 1);
        mActivity.get().getFullControllerFragment().setLocalChatMessage(msg);
    }

    /**
     * Same append-and-scroll as addMessage without the welcome check, used for kick and silence
     * notices.
     */
    private void addNoticeMessage(SyrenixChatMsgBean msg) {

        DebugLog.error("dbg addMessage :" + msg.message);
        msg.addtime = 0;
        mChatList.add(msg);
        mChatAdapter.setDatas(mChatList);
        mListView.setSelection(mChatAdapter.getCount() - 1);
        mActivity.get().getFullControllerFragment().setLocalChatMessage(msg);
    }

    /**
     * Builds the handler each tick posts to. Every 30 seconds it sends a heartbeat carrying the
     * owner flag, refreshes the notice for viewers, reloads watchers and checks room status. Any
     * earlier task is cancelled and replaced because a cancelled TimerTask cannot be scheduled
     * again; the Timer itself is reused.
     */
    private void startTimer() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                ChatClient client = new ChatClient();
                client.sendHeartbeat(getActivity().getApplicationContext(), mChatBean, mIsMe);
                if (!mIsMe) {
                    getRoomNoticeSubscription = RetrofitClient.createService(SyrenixApi.class)
                            .getRoomNotice(mRoom.id)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(new AuthExpiredObserver<BaseResultDataInfo<RoomNoticeBean>>() {
                                @Override
                                public void onCompleted() {
                                    super.onCompleted();
                                }

                                @Override
                                public void onNext(BaseResultDataInfo<RoomNoticeBean> response) {
                                    if (response.success) {
                                        mRoomNoticeType = response.data.announcement_type;
                                        mRoomNotice = response.data.announcement;
                                        initRoomNoticeUi();
                                        DebugLog.error("getRoomNotice=== ok");
                                    }
                                }
                            });
                }
                getWatchUserSubscription();
                getRoomStatus();
            }
        };
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimer != null) {
            if (mHeartTimerTask != null) {
                mHeartTimerTask.cancel();
            }
            mHeartTimerTask = new HeartTimerTask();
            mTimer.schedule(mHeartTimerTask, 0, TIME);
        }
    }


    /**
     * Receives events on the main thread, keyed by Message.what: 1025 chat message, 262 join
     * acknowledgement, 1033 viewer count, and 1285, 1289 and 1539 for kick, silence and unsilence.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Message msg) {
        SyrenixChatMsgBean chatMsgBean;
        DebugLog.error("dbg onEvent massagetType==" + msg.what);
        if (msg.what == 1025) {// 房间聊天
            chatMsgBean = (SyrenixChatMsgBean) msg.obj;
            //房间聊天，注意金币特殊处理
            if (chatMsgBean.type == 2) {
                // Gold from others adds the full amount to the controller total but animates at
                // most 10 coins, e.g. a 25-coin gift shows 10; the user's own gold is not animated
                // again. Every gold entry is appended, including the user's own.
                if (!UserPrefs.getUid().equals(chatMsgBean.uid)) {
                    mActivity.get().getFullControllerFragment().addUserCoin(chatMsgBean.coin);
                    int maxCoin = 10;
                    int coin = chatMsgBean.coin;// 其他用户送的金币
                    if (coin > maxCoin) {
                        coin = maxCoin;
                    }
                    for (int i = 0; i < coin; i++) {
                        if(UIsUtils.isLandscape(mActivity.get())){
                            mPeriscopeLayout.showGold(true);
                        }else{
                            mPeriscopeLayout.showGold(false);
                        }
                    }
                }
                mChatList.add(chatMsgBean);
                mChatAdapter.setDatas(mChatList);
                mListView.setSelection(mChatAdapter.getCount() - 1);
                mActivity.get().getFullControllerFragment().setLocalChatMessage(chatMsgBean);
            } else {
                // Non-gold entries from others are appended; the user's own are not, since
                // localMessage already added them.
                if (!UserPrefs.getUid().equals(chatMsgBean.uid)) {
                    mChatList.add(chatMsgBean);
                    mChatAdapter.setDatas(mChatList);
                    mListView.setSelection(mChatAdapter.getCount() - 1);
                    mActivity.get().getFullControllerFragment().setChatMessage(chatMsgBean);
                } else {
                    for (int i = 0; i < mChatList.size(); i++) {
                        // Matches a local echo by comparing the server timestamp with the echo's
                        // addtime, then takes the server's addtime for that entry.
                        if (chatMsgBean.timestamp == mChatList.get(i).addtime) {
                            mChatList.get(i).addtime = chatMsgBean.addtime;
                            mChatAdapter.setDatas(mChatList);
                            mListView.setSelection(mChatAdapter.getCount() - 1);
                            mActivity.get().getFullControllerFragment().setChatMessage(chatMsgBean);
                        }
                    }
                }
            }

        } else if (msg.what == 262) {
            // For logged-in users, join code 40003 shows the kicked dialog; any other code sends a
            // type 1 welcome with content "hi" plus a generated id and shows a local "hi".
            if (UserPrefs.isLogin()) {
                SyrenixJoinAckBean bean = (SyrenixJoinAckBean) msg.obj;
                if (bean.code == 40003) {
                    showChatUserStateDialog(1285);
                } else {
                    sendRoomMsg(1, "hi" + CardUtils.generateId());
                    localMessage(mRoom.id, 1, "hi");
                }
            }

        } else if (msg.what == 1033) {

            // The badge shows (userNum + 5) * 3, e.g. 30 users gives 105; values above 100 use the
            // count_bg background, others the countbig_bg one.
            SyrenixRoomUsersInfoBean info = (SyrenixRoomUsersInfoBean) msg.obj;
            if (mRoomUserCount != info.userNum) {
                mRoomUserCount = info.userNum;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mChatViewCount.setText((mRoomUserCount+5)*3+"");
                        mChatViewCount.setVisibility(View.VISIBLE);
                        if ((mRoomUserCount+5)*3 > 100) {
                            mChatViewCount.setBackgroundResource(R.drawable.rect_round_room_view_count_bg);
                        } else {
                            mChatViewCount.setBackgroundResource(R.drawable.rect_round_room_view_countbig_bg);
                        }
                    }
                });
            }
            DebugLog.error("dbg usernumber=" + info.userNum + ",roomid=" + info.roomId);
        } else if (msg.what == 1285 || msg.what == 1289 || msg.what == 1539) {
            // The dialog and flag change apply only when the event's uid equals the user's
            // getLetvId; every client adds a type 5 notice line naming that user.
            SyrenixKickOffBean kickOff = (SyrenixKickOffBean) msg.obj;
            if (kickOff != null) {
                if (kickOff.uid.equals(UserPrefs.getLetvId()) ) {

                    if (msg.what == 1289) {
                        mForBiddenSpeak = true;
                    }else if(msg.what == 1539){
                        mForBiddenSpeak = false;
                    }
                    showChatUserStateDialog(msg.what);
                }
                SyrenixChatMsgBean noticeBean = new SyrenixChatMsgBean();
                noticeBean.user = new SyrenixChatUserBean();
                noticeBean.user.uid = kickOff.uid;
                noticeBean.user.nickname = kickOff.nickname;
                noticeBean.type = 5;
                noticeBean.message = getNoticeMsgByCommond(msg.what);
                addNoticeMessage(noticeBean);
            }

        }
    }

    /**
     * Kick (1285) closes any silence dialog, shows a kick dialog built once and finishes the
     * activity after 5 seconds whether or not it is confirmed. Silence (1289) closes the kick
     * dialog and shows a dialog that only informs. Other codes, such as 1539, show nothing.
     */
    private void showChatUserStateDialog(int msgWhat) {
        if (msgWhat == 1285) {//踢出房间
            if (mSilentDialog != null) {
                mSilentDialog.dismiss();
            }
            if (mKickOffDialog == null) {
                mKickOffDialog = CommonDialogFragment.newInstance(0, "你已被房主大大踢出该房间",
                        "好的呢", "", new DialogCallback() {
                            @Override
                            public void onDismiss() {
                            }

                            @Override
                            public void onClickPositive(View view) {
                                mActivity.get().finish();
                            }

                            @Override
                            public void onClickNegative(View view) {

                            }
                        }, false);
            }

            // Uses the handler created in startTimer for the delayed finish.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mActivity.get().finish();
                }
            }, 5000L);
            if (!mKickOffDialog.isVisible())
                mKickOffDialog.showDialog(mActivity.get().getSupportFragmentManager());
        } else if (msgWhat == 1289) {//禁言
            if (mKickOffDialog != null) {
                mKickOffDialog.dismiss();
            }
            if (mSilentDialog == null) {
                mSilentDialog = CommonDialogFragment.newInstance(0, "房主大大对你使用了禁言，你现在不能发言",
                        "好的呢", "", new DialogCallback() {
                            @Override
                            public void onDismiss() {
                            }

                            @Override
                            public void onClickPositive(View view) {

                            }

                            @Override
                            public void onClickNegative(View view) {

                            }
                        });
            }
            if (!mSilentDialog.isVisible())
                mSilentDialog.showDialog(mActivity.get().getSupportFragmentManager());
        }
    }

    /**
     * Stops the heartbeat while paused; the Timer stays so onResume can schedule a new task on it.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (mHeartTimerTask != null) {
            mHeartTimerTask.cancel();
        }
    }

    /**
     * Tears down what this fragment started: timer, shared socket and SocketService, pending
     * requests, loading dialog, audio player, animation, handler callbacks, recorder and cached
     * bitmap, and unregisters from EventBus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            if (mHeartTimerTask != null) {
                mHeartTimerTask.cancel();
                mHeartTimerTask = null;
            }
            mTimer.cancel();
            mTimer = null;
        }
        try {
            if (SharedSocket.socket != null)
                SharedSocket.socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(getActivity(), SocketService.class);
        getActivity().stopService(intent);

        if (subscription != null) {
            subscription.unsubscribe();
        }
        if (uploadTextSubscription != null) {
            uploadTextSubscription.unsubscribe();
        }
        if (uploadRecordSubscription != null) {
            uploadRecordSubscription.unsubscribe();
        }
        if (mLoadingBar != null) {
            mLoadingBar.dismiss();
        }
        if (getRoomNoticeSubscription != null) {
            getRoomNoticeSubscription.unsubscribe();
        }
        if (mSyrenixRecordPlayer != null) {
            mSyrenixRecordPlayer.stop();
        }
        if (getWatchUserSubscription != null)
            getWatchUserSubscription.unsubscribe();
        if (getUserRoomInfoSubscription != null)
            getUserRoomInfoSubscription.unsubscribe();

        EventBus.getDefault().unregister(this);
        if (mAnimationDrawable != null)
            mAnimationDrawable.stop();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (recordButton != null) {
            recordButton.release();
        }
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
            mBitmap = null;
        }

    }

    /**
     * Hides the keyboard of the edit box that belongs to the current input mode.
     */
    public void closeKeyBoard() {
        InputMethodManager imm = (InputMethodManager) mActivity.get().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mInputMode == CHAT_INPUT_MODE) {
            mChatInputEdit.clearFocus();
            imm.hideSoftInputFromWindow(mChatInputEdit.getWindowToken(), 0);
        } else if (mInputMode == NOTICE_INPUT_MODE) {
            myroom_input_edit.clearFocus();
            imm.hideSoftInputFromWindow(myroom_input_edit.getWindowToken(), 0);
        }

    }

    /**
     * Shows the keyboard for the current mode's edit box and then forces it with a toggle.
     */
    public void showKeyBoard() {
        InputMethodManager imm = (InputMethodManager) mActivity.get().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mInputMode == CHAT_INPUT_MODE) {
            imm.showSoftInput(mChatInputEdit, InputMethodManager.SHOW_FORCED);
        } else if (mInputMode == NOTICE_INPUT_MODE) {
            imm.showSoftInput(myroom_input_edit, InputMethodManager.SHOW_FORCED);
        }
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);


    }


    /**
     * A cosplay room is one with a non-zero cosplay value.
     */
    private boolean isWucRoom() {
        return (mRoom != null && mRoom.cosplay != 0);
    }

    /**
     * Runs on the Timer's own thread and only posts to mHandler, so the polling work in startTimer
     * runs on the main thread.
     */
    class HeartTimerTask extends TimerTask {

        @Override
        public void run() {
            mHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Echoes a just-sent message into the list without waiting for the server. It needs the stored
     * user JSON and returns early while silenced. addtime is the current time in milliseconds,
     * which onEvent later matches against the server timestamp.
     */
    private void localMessage(String roomId, int type, String message) {
        // 发送本地消息
        //如果被禁言了就不发消息了
        if (mForBiddenSpeak) {
            return;
        }
            String userStr = UserPrefs.getUser();
            if(!TextUtils.isEmpty(userStr)) {
                SyrenixUserBean convertUser = JsonHelper.getInstance().gson.fromJson(userStr, SyrenixUserBean.class);
                SyrenixChatMsgBean newMessage = new SyrenixChatMsgBean();
                newMessage.roomId = roomId;
                newMessage.message = message;
                newMessage.addtime = System.currentTimeMillis();
                newMessage.uid = UserPrefs.getUid();
                newMessage.type = type;
                SyrenixChatUserBean send = new SyrenixChatUserBean();
                // In cosplay rooms the role nickname and avatar from mChatBean win when present;
                // otherwise the user's own nickname and avatar thumbnail are used.
                if (isWucRoom()) {// 如果是cos房间，需要处理主播的昵称头像
                    if (mChatBean != null && mChatBean.user_role != null) {// 如果房间有了主播信息
                        if (!TextUtils.isEmpty(mChatBean.user_role.nickname))
                            send.nickname = mChatBean.user_role.nickname;
                        else
                            send.nickname = convertUser.nickname;
                        if (!TextUtils.isEmpty(mChatBean.user_role.avatar))
                            send.icon = mChatBean.user_role.avatar;
                        else if (convertUser.avatar != null)
                            send.icon = convertUser.avatar.thumb;
                    } else {
                        send.nickname = convertUser.nickname;
                        if (convertUser.avatar != null)
                            send.icon = convertUser.avatar.thumb;
                    }
                } else {
                    send.nickname = convertUser.nickname;
                    if (convertUser.avatar != null)
                        send.icon = convertUser.avatar.thumb;
                }
                // The sender's uid here comes from getLetvId, the id kick events are compared
                // with, while newMessage.uid comes from getUid.
                send.uid = UserPrefs.getLetvId();
                newMessage.user = send;
                mChatList.add(newMessage);
                mChatAdapter.setDatas(mChatList);
                mListView.setSelection(mChatAdapter.getCount() - 1);
                mActivity.get().getFullControllerFragment().setLocalChatMessage(newMessage);
            }

    }


    /**
     * Reuses a cached cover bitmap, otherwise loads the room cover and shares from the load
     * callback. Without a cached bitmap and without a cover address it continues with a null
     * bitmap.
     */
    public void share(final boolean showLoadingBar) {
        if (mBitmap != null && !mBitmap.isRecycled()) {

        } else {
            if (mRoom != null && mRoom.cover != null && !TextUtils.isEmpty(mRoom.cover.thumb)) {
                ImageLoader.loadBitmap(mRoom.cover.thumb, getActivity().getApplicationContext(), 0, 0, new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        // A mutable copy with the source's own config is kept.
                        mBitmap = bitmap.copy(bitmap.getConfig(), true);
                        doShare(showLoadingBar, mBitmap);
                    }

                    @Override
                    public void onFail() {
                        ToastUtils.show("系统错误，请稍后重试");
                    }
                });
                return;
            }
        }
        doShare(showLoadingBar, mBitmap);
    }

    /**
     * Needs a saved share image. The first share uploads it with the room name to obtain a link;
     * later shares reuse shareUrl. The loading dialog is created and shown here only when none
     * exists yet and showLoadingBar is true.
     */
    private void doShare(boolean showLoadingBar, Bitmap bmp) {
        if (TextUtils.isEmpty(getShareFilePath(bmp))) {
            ToastUtils.show("系统错误，请稍后重试");
            return;
        }
        if (TextUtils.isEmpty(shareUrl)) {
            if (mLoadingBar == null && showLoadingBar) {
                mLoadingBar = new LoadingDialog2(getActivity());
                mLoadingBar.show();
            }
            RequestBody file = RequestBody.create(MediaType.parse("image/jpg"), new File(sharePath));
            subscription = RetrofitClient.createService(SyrenixApi.class)
                    .shareRoom(mRoom.id, RequestBody.create(null, mRoom.name), file)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new AuthExpiredObserver<BaseResultDataInfo<ChatRoomShareData>>() {
                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            DebugLog.error("onError" + e.getMessage());
                            if (mLoadingBar != null)
                                mLoadingBar.dismiss();
                        }

                        @Override
                        public void onNext(BaseResultDataInfo<ChatRoomShareData> response) {
                            super.onNext(response);
                            if (mLoadingBar != null)
                                mLoadingBar.dismiss();
                            if (response != null && response.data != null && !TextUtils.isEmpty(response.data.url)) {
                                if (!getActivity().isFinishing()) {
                                    shareUrl = response.data.url;
                                    showShareDialog(shareUrl);
                                }
                            } else {
                                if (!getActivity().isFinishing()) {
                                    ToastUtils.show(R.string.net_error);
                                }
                            }
                        }

                    });

        } else {
            showShareDialog(shareUrl);
        }

    }

    /**
     * Saves the bitmap once and caches the path; the path is returned only while that file still
     * exists, otherwise null.
     */
    private String getShareFilePath(final Bitmap bitmap) {
        if (TextUtils.isEmpty(sharePath)) {
            sharePath = ShareImageUtils.saveBitmap(mActivity.get(), bitmap);
        }
        if (!TextUtils.isEmpty(sharePath)) {
            File shareFile = new File(sharePath);
            if (shareFile.isFile() && shareFile.exists()) {
                return sharePath;
            }
        }
        return null;
    }

    /**
     * Captures the fragment's view together with the cover into a temporary image and opens the
     * share dialog with the cover address, mRoom.current, the room name, the link and that image.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showShareDialog(String url) {
        String tmpShareFilePath = ShareImageUtils.captureView(mActivity.get(), mBitmap, mRootLayout);
        DebugLog.error("tabsroom showShareDialog");
        ShareDialogFragment.newInstanceWithImagePath(mRoom.cover.thumb, mRoom.current, mRoom.name, url, tmpShareFilePath)
                .show(mActivity.get().getSupportFragmentManager(), "2");
    }

    /**
     * Ends the room view: formats the activity's flow, shows an end dialog built once and finishes
     * the activity after 5 seconds. Confirming opens RoomActivity; dismissing calls baseFinish.
     */
    private void showCloseDialog() {
        if (mActivity.get().getFlow() != null) {
            mActivity.get().getFlow().format();
        }
        if (mPlayEndDialog == null) {
            mPlayEndDialog = CommonDialogFragment.newInstance(1, "放映已结束,大王要去看放映厅黑历史吗？",
                    "确定", "取消", new DialogCallback() {
                        @Override
                        public void onDismiss() {
                            mActivity.get().baseFinish();
                        }

                        @Override
                        public void onClickPositive(View view) {
                            Intent intent = new Intent(mContext, RoomActivity.class);
                            // For viewers the room is marked ended (status 0) before RoomActivity
                            // opens.
                            if (!mIsMe)
                                mRoom.status = 0;
                            intent.putExtra("room_id", mRoom);
                            intent.putExtra("my_room_flag", mIsMe);
                            mContext.startActivity(intent);
                            mActivity.get().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                        }

                        @Override
                        public void onClickNegative(View view) {

                        }
                    }, false);
        }
        mPlayEndDialog.showDialog(getFragmentManager());
        if (mHandler == null) {
            mHandler = new Handler();
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mActivity.get().finish();
            }
        }, 5000L);
    }

    /**
     * Builds one 40 dp tab per package, tagged with its package_id; tapping a tab shows the image
     * pager and requests that package's items, which arrive in onGetEmjData.
     */
    private void initEmojListDataView(List<ExpressionPackageBean> emjList) {
        mkeyboradIndexRadioGroup.removeAllViews();
        for (int i = 0; i < emjList.size(); i++) {
            ExpressionPackageBean emjEntity = emjList.get(i);
            SimpleDraweeView emojImg = new SimpleDraweeView(mActivity.get());
            emojImg.setClickable(true);
            RadioGroup.LayoutParams linearLayoutParams = new RadioGroup.LayoutParams(DensityUtils.dpToPx(mActivity.get(), 40), DensityUtils.dpToPx(mActivity.get(), 40));
            // This padding of 20 is in pixels, while the tab size is converted from dp.
            emojImg.setPadding(20, 20, 20, 20);
            mkeyboradIndexRadioGroup.addView(emojImg, linearLayoutParams);
            ImageLoader.displayImage(emjEntity.url, emojImg);
            emojImg.setTag(emjEntity.package_id);
            emojImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mImageViewpager.setVisibility(View.VISIBLE);
                  mYanViewPager.setVisibility(View.GONE);
                    mActivity.get().emojController.getEmojData(v.getTag() + "", TabsRoomFragment.this);
                }
            });
        }
    }

    /**
     * Splits the items into pages of 8, rounding up: 17 items give 17 % 8 = 1, so 17 / 8 + 1 = 3
     * pages of 8, 8 and 1. Each call sets a new adapter and moves the shared indicator to the
     * image pager.
     */
    private void initEmojDataView(List<ExpressionPackageBean> emjList) {
        List<List<ExpressionPackageBean>> dataList = new ArrayList<List<ExpressionPackageBean>>();
        int pageNum = emjList.size() % 8 == 0 ? emjList.size() / 8 : emjList.size() / 8 + 1;
        for (int i = 0; i < pageNum; i++) {
            List<ExpressionPackageBean> emjpageList = getEachPageData(i, 8, emjList);
            dataList.add(emjpageList);
        }
        EmojiPageSetAdapter mAdapter = new EmojiPageSetAdapter(mActivity.get(), dataList, this, false);
        mImageViewpager.setAdapter(mAdapter);

        mYanIndicator.setViewPager(mImageViewpager, 0);
        mYanIndicator.requestLayout();
        mImageViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mYanIndicator.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Returns a copy of the items from page * size up to page * size + size, clamped to the list
     * end; e.g. page 2, size 8 and 17 items give indices 16 to 17, a single item.
     */
    private List<ExpressionPackageBean> getEachPageData(int page_index, int pageSize, List<ExpressionPackageBean> mList) {
        int fromIndex = page_index * pageSize;
        int toIndex = page_index * pageSize + pageSize;
        if (toIndex > mList.size()) {
            toIndex = mList.size();
        }
        List<ExpressionPackageBean> pageDatas = new ArrayList<ExpressionPackageBean>();
        pageDatas.addAll(mList.subList(fromIndex, toIndex));
        return pageDatas;
    }

    /**
     * Picks one of five placeholder avatars: nextInt(20) gives 0 to 19, and % 5 maps four of those
     * values to each case 0 to 4, so each is equally likely.
     */
    public int getUserIcon() {
        int drawable = R.drawable.watch_user1;

        Random random = new Random();

        int number = random.nextInt(20) % 5;
        switch (number) {
            case 0:
                drawable = R.drawable.watch_user1;
                break;
            case 1:
                drawable = R.drawable.watch_user2;
                break;
            case 2:
                drawable = R.drawable.watch_user3;
                break;
            case 3:
                drawable = R.drawable.watch_user4;
                break;
            case 4:
                drawable = R.drawable.watch_user5;
                break;
        }
        return drawable;
    }

    /**
     * Text for the type 5 notice line after a kick, silence or unsilence event; any other code
     * yields null.
     */
    private String getNoticeMsgByCommond(int commond){
        String msg=null;
        switch (commond){
            case 1285:
                msg="被房主大大踢出了放映厅";
                break;
            case 1289:
                msg="被房主大大禁言了";
                break;
            case 1539:
                msg="被解除禁言了";
                break;
        }
        return msg;
    }
}
