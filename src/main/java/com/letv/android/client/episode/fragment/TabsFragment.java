/*
 * Drives the lower half of an album play screen: title, episode list, tags, and buttons that add
 * the chosen episode to the user's room playlist or invite friends into that room. initView splits
 * the card link into a media id and a sub media id. For a real media id, getMediaDetail loads the
 * album, getEpisodesShow then asks for a page of episodes, and mediaListObserver stores that page,
 * picks the vid to play and fills the views. refreshLast and refreshNext step through the stored
 * page, and refreshNext fetches the following page at its end. addEpisodes holds what the add
 * buttons send, while onResume reloads the user's room and the media's tags.
 */
package com.letv.android.client.episode.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import app.listeners.PlaylistEditCallback;

import api.AuthExpiredObserver;
import api.SyrenixApi;
import api.RetrofitClient;
import api.RoomRequests;

import app.util.Constants;
import app.util.DebugLog;
import app.util.SyrenixUtils;
import app.util.ToastUtils;
import app.util.UserPrefs;

import com.syrenix.activity.EpisodesActivity;
import com.syrenix.activity.RoomActivity;
import com.syrenix.bean.ChatRoomBean;
import com.syrenix.bean.SyrenixAlbumBean;
import com.syrenix.bean.SyrenixChoiceCardBean;
import com.syrenix.bean.SyrenixEpisodeBean;
import com.syrenix.bean.SyrenixVedioTagBean;
import com.syrenix.bean.RoomAddPlayListResponse;
import com.syrenix.bean.RoomInfoResponse;
import com.syrenix.bean.SubmediaEpisodesResponse;
import com.syrenix.bean.base.BaseListResponse;
import com.syrenix.bean.base.BaseResultDataInfo;
import com.syrenix.ledimview.VideoEpisodesView;
import com.syrenix.ledimview.VideoTagsView;
import com.syrenix.ledimview.VideoTitleView;
import com.letv.android.client.LetvSDK;
import com.letv.android.client.activity.AlbumPlayActivity;
import com.letv.android.client.fragment.LetvBaseFragment;
import com.letv.android.young.client.R;
import com.letv.core.bean.IVideo;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements the callbacks handed to the episode and tag views through setEpisodeData and setTags.
 * The Observer hook is empty.
 */
public class TabsFragment extends LetvBaseFragment implements View.OnClickListener, PlaylistEditCallback, Observer {

    private TextView mAddVideoList;
    private TextView mInviteFriends;
    private int mEpisodes;
    /**
     * Category codes compared with the album's getCategory() to choose the query arguments in
     * getEpisodesShow and getEpisodesShowNext.
     */
    public static final int LAUNCH_MODE_TOPIC = 1;
    public static final int LAUNCH_MODE_ALBUM = 2;
    public static final int LAUNCH_MODE_TV = 5;
    public static final int LAUNCH_MODE_RECORD = 16;
    public static final int LAUNCH_MODE_VARITY = 11;
    public static final int LAUNCH_MODE_SELF = 1008;
    /**
     * Album type codes matched against getalbumType(). Only these two reach the category switch.
     */
    private static final int POSITIVE = 180001;
    private static final int TV = 181031;
    private boolean mIsPositvie;
    public static final String CARDID = "card_id";

    /**
     * The signed-in user's room, loaded in onResume. It is null until that request succeeds, and
     * addRoomPlayLists does nothing while it is null.
     */
    private ChatRoomBean mRoom;

    /**
     * Set through setActivity, which must run before onCreateView because initView and the
     * observers call into it.
     */
    private AlbumPlayActivity mActivity;
    private SyrenixAlbumBean mAlbum;
    private VideoTitleView mTitleView;
    private VideoEpisodesView mEpisodesView;
    private VideoTagsView mTagsView;
    private View mAddTagLayout;
    private View mButtonLayout;
    private View mRootLayout;
    private EditText mTagNameEdit;
    /**
     * Vid of the episode being played. It stays 0 until the card link, an episodes pick or a
     * loaded page sets it.
     */
    private int mPlayVid = 0;

    /**
     * Episodes the add and invite buttons send. Each path that sets it clears it first.
     */
    private ArrayList<SyrenixEpisodeBean> addEpisodes = new ArrayList<>();
    private TextView mTagNameCount;
    private String mTagNameStr;

    /**
     * Set by the invite button and cleared after a successful add, so the add observer opens the
     * room instead of showing a toast.
     */
    private boolean mInvite = false;//用于判断邀请好友

    /**
     * True while the request in flight is for the next page. mediaListObserver then plays that
     * page's first episode instead of keeping mPlayVid.
     */
    private boolean isNext = false;

    /**
     * Must be called before the view is made, because initView reads the card to parse its link.
     */
    public void setData(SyrenixChoiceCardBean mCard) {
        this.mCard = mCard;
    }

    private SyrenixChoiceCardBean mCard;

    private String mMediaId;
    private String mSubMediaId;
    private View mNoDataLayout;

    private TextView mDataRefresh;

    /**
     * Tags from the last successful getTagsList. Its size caps new tags at 10 in the editor
     * listener.
     */
    private ArrayList<SyrenixVedioTagBean> tagBeanArrayList;
    private SyrenixAlbumBean syrenixAlbumBean;
    /**
     * Latest episode page response, replaced even when it reports failure. The refresh methods
     * check its data before use.
     */
    private SubmediaEpisodesResponse submediaResponse;
    /**
     * Handles every episode page request, both fresh loads and next-page loads.
     */
    private AuthExpiredObserver<SubmediaEpisodesResponse> mediaListObserver = new AuthExpiredObserver<SubmediaEpisodesResponse>() {

        @Override
        public void onNext(SubmediaEpisodesResponse data) {
            super.onNext(data);
            submediaResponse = data;
            if (data != null && data.success) {
                // Only a fresh load takes the page number from the response. A next-page load has
                // already advanced mEpisodesPage.
                if(!isNext){
                    mEpisodesPage = data.ext.pagenum;
                }

                //如果拿到最后一页的数据集
                if (data.ext.totalNum <= mEpisodesPage * 10) {
                    // With 10 per page, reaching the end resets the counter so the next ++ in
                    // getEpisodesShowNext asks for page 1 again. For totalNum 25 and page 3, 25 <=
                    // 30 holds, the page becomes 0 and the next request is page 1. For page 2, 25
                    // <= 20 fails and the next request is page 3.
                    mEpisodesPage = 0;
                }

                // A next-page load plays the first episode of the new page and selects it, so the
                // page must be non-empty.
                if (isNext) {
                    mPlayVid = data.data.get(0).id;
                    mActivity.setVid(data.data.get(0).id, 0);
                    mEpisodesView.selectEpisode(data.data.get(0).id, data.data);
                    addEpisodes.clear();
                    addEpisodes.add(data.data.get(0));

                } else if (mSubMediaId.length() > 0 && mSubMediaId.equals("0")) {
                    // Sub media id 0 means the card named no episode, so the first episode of the
                    // page is played.
                    mPlayVid = data.data.get(0).id;
                    mActivity.setVid(data.data.get(0).id, 0);
                    addEpisodes.clear();
                    addEpisodes.add(data.data.get(0));
                } else {
                    // Otherwise the played vid stays, and addEpisodes gets the matching episode
                    // from the page. It stays empty if the vid is not on this page.
                    addEpisodes.clear();
                    for (int i = 0; i < data.data.size(); i++) {
                        if (data.data.get(i).id == mPlayVid) {
                            addEpisodes.add(data.data.get(i));
                        }
                    }

                }
                // Views are filled and shown only after a successful page, and the activity gets
                // the page list as well.
                mEpisodesView.setEpisodeData(mPlayVid, submediaResponse.data, syrenixAlbumBean, mCard, TabsFragment.this);
                mTagsView.setVisibility(View.VISIBLE);
                mTitleView.setVisibility(View.VISIBLE);
                mEpisodesView.setVisibility(View.VISIBLE);
                mButtonLayout.setVisibility(View.VISIBLE);
                mActivity.setData(submediaResponse.data);

            } else {
                // A failed response changes nothing shown, in either mode.
                if (isNext) {
                    return;
                }

            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };
    /**
     * Current episode page. It starts at 1, is overwritten by each fresh load and is advanced by
     * getEpisodesShowNext.
     */
    private int mEpisodesPage = 1;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance and its fields across a configuration change.
        setRetainInstance(true);
    }

    public void setActivity(AlbumPlayActivity activity) {
        mActivity = activity;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootLayout = inflater.inflate(R.layout.letv_detailplay_album_lower_playerlibs, null);
        initView(mRootLayout);
        // Paired with the unregister in onDestroy. The retained fragment makes its view again on a
        // recreated screen without onDestroy, so it registers only once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return mRootLayout;

    }

    @TargetApi(android.os.Build.VERSION_CODES.HONEYCOMB)
    private void initView(View mRootLayout) {
        mAddVideoList = (TextView) mRootLayout.findViewById(R.id.video_detail_add_list);
        mInviteFriends = (TextView) mRootLayout.findViewById(R.id.video_detail_invite);
        mTagNameCount = ((TextView) mRootLayout.findViewById(R.id.add_tags_count));
        mTagNameEdit = ((EditText) mRootLayout.findViewById(R.id.add_tags_name));
        mButtonLayout = mRootLayout.findViewById(R.id.button_layout);
        mAddTagLayout = mRootLayout.findViewById(R.id.add_tags_layout);
        mNoDataLayout = mRootLayout.findViewById(R.id.no_data);
        mDataRefresh = (TextView)mRootLayout.findViewById(R.id.data_refresh);
        mTitleView = (VideoTitleView) mRootLayout.findViewById(R.id.video_title_view);
        mEpisodesView = (VideoEpisodesView) mRootLayout.findViewById(R.id.video_episodes_view);
        mTagsView = (VideoTagsView) mRootLayout.findViewById(R.id.video_tags_view);
        mAddVideoList.setOnClickListener(this);
        mInviteFriends.setOnClickListener(this);
        mDataRefresh.setOnClickListener(this);

        // Passes the activity on, so setActivity must have run already.
        mEpisodesView.setActivity(mActivity);
        if (mCard != null) {
            if (mCard.link != null && mCard.link.length() > 0) {
                String url = mCard.link.replaceAll("app://medias/", "");
                mMediaId = url.substring(0, url.indexOf("/"));
                mSubMediaId = mCard.link.substring(mCard.link.lastIndexOf("/") + 1, mCard.link.length());

                // A named episode starts playing at the card's played duration. Sub media id 0
                // leaves the vid for the page response to choose.
                if (mSubMediaId.length() > 0 && !mSubMediaId.equals("0")) {

                    mPlayVid = Integer.parseInt(mSubMediaId);
                    mActivity.setVid(Integer.parseInt(mSubMediaId), mCard.playedDuration);
                }


            }

        }

        // With no card (the SDK's play screen) the launch's vid is played. Media id "0" is a single
        // video with no album. The card is shown directly and no album or episode list is fetched.
        if (mCard == null) {
            mActivity.setVid(mActivity.getIntent().getIntExtra("vid", 0), 0);
        } else if (TextUtils.isEmpty(mMediaId) || mMediaId.equals("0")) {
            mTitleView.bindChoiceCard(mCard, mCard.link);
            mTitleView.setVisibility(View.VISIBLE);
            mTagsView.setVisibility(View.VISIBLE);
            mButtonLayout.setVisibility(View.VISIBLE);
        } else {
            getMediaDetail(mCard.link);

        }

        mTagNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the trimmed text, so typing " abc " shows 7 of the 10-character
                // allowance. The send action also reads mTagNameStr.
                mTagNameStr = mTagNameEdit.getText().toString().trim();
                mTagNameCount.setText(10 - mTagNameStr.length() + "");
            }
        });
        mTagNameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME send action submits. Returning true marks it handled, and other
                // actions return false for default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (mTagNameStr != null && mTagNameStr.length() != 0) {
                        // Caps a media at 10 tags using the list from the last tag load, so
                        // tagBeanArrayList must be loaded by then.
                        if (tagBeanArrayList.size() < 10) {
                            mTagsView.submitTag(mTagNameStr, mMediaId, mSubMediaId);
                        } else {
                            ToastUtils.show("标签已满，下次请早！");
                        }

                    } else {
                        ToastUtils.show("请输入标签");
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Subscribe
    public void onEvent(Message msg) {

        // Only message code 3 is handled, and it shows the title view.
        if (msg.what == 3) {
            mTitleView.setVisibility(View.VISIBLE);
        }

    }

    public SyrenixEpisodeBean getCurrentEpisode() {
        return mEpisodesView.currentEpisode;
    }

    @Override
    public String getTagName() {
        return TabsFragment.class.getSimpleName();
    }

    @Override
    public int getContainerId() {
        return R.id.play_album_tab_contain;
    }

    /**
     * Clears focus, then hides the keyboard through the edit's window token.
     */
    public void closeKeyBoard() {
        mTagNameEdit.clearFocus();
        InputMethodManager imm= (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mTagNameEdit.getWindowToken(), 0);
    }

    /**
     * Steps back one place in the stored page and plays that episode. On the first item it plays
     * the first again rather than loading an earlier page. With ids 11, 12, 13: vid 12 plays 11,
     * vid 11 plays 11, and an unknown vid plays 11. mSubMediaId becomes the passed vid, and
     * mPlayVid is not updated.
     */
    public void refreshLast(int vid){
        mSubMediaId = vid+"";
        if(submediaResponse != null && submediaResponse.data != null && submediaResponse.data.size()>0){
            for(int i=0;i<submediaResponse.data.size();i++){
                if(submediaResponse.data.get(i).id == vid){
                    if(i>0){
                        mActivity.setVid(submediaResponse.data.get(i-1).id, 0);
                        mEpisodesView.selectEpisode(submediaResponse.data.get(i-1).id,submediaResponse.data);
                        addEpisodes.clear();
                        addEpisodes.add(submediaResponse.data.get(i-1));
                    }else{
                        mActivity.setVid(submediaResponse.data.get(0).id, 0);
                        mEpisodesView.selectEpisode(submediaResponse.data.get(0).id,submediaResponse.data);
                        addEpisodes.clear();
                        addEpisodes.add(submediaResponse.data.get(0));
                    }
                    return;
                }
            }
            mActivity.setVid(submediaResponse.data.get(0).id, 0);
            mEpisodesView.selectEpisode(submediaResponse.data.get(0).id,submediaResponse.data);
            addEpisodes.clear();
            addEpisodes.add(submediaResponse.data.get(0));

        }
    }
    /**
     * Steps forward one place. At the last item it fetches the next page around this vid, and that
     * response plays the new page's first episode. With ids 11, 12, 13: vid 12 plays 13, vid 13
     * loads the next page, and an unknown vid plays 11. With no stored episodes it finishes the
     * activity.
     */
    public void refreshNext(int vid){
        DebugLog.error("refreshNext");
        // Set before any page request, so getEpisodesShowNext builds the request around this vid.
        mSubMediaId = vid+"";
        if(submediaResponse != null && submediaResponse.data != null && submediaResponse.data.size()>0){
            for(int i=0;i<submediaResponse.data.size();i++){
                if(submediaResponse.data.get(i).id == vid){
                    if(i<submediaResponse.data.size()-1){
                        mActivity.setVid(submediaResponse.data.get(i+1).id, 0);
                        mEpisodesView.selectEpisode(submediaResponse.data.get(i + 1).id, submediaResponse.data);
                        addEpisodes.clear();
                        addEpisodes.add(submediaResponse.data.get(i+1));
                    }else{
                        getEpisodesShowNext();
                    }
                    return;
                }
            }
            mActivity.setVid(submediaResponse.data.get(0).id, 0);
            mEpisodesView.selectEpisode(submediaResponse.data.get(0).id,submediaResponse.data);
            addEpisodes.clear();
            addEpisodes.add(submediaResponse.data.get(0));

        }else{
            mActivity.finish();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_detail_add_list:

                // Both buttons need a login. Without one, a login dialog opens and nothing is
                // sent.
                if (!UserPrefs.isLogin()) {
                    SyrenixUtils.showLoginDialog(getActivity());
                } else {
                    addRoomPlayLists();
                }
                break;
            case R.id.video_detail_invite:
                if (!UserPrefs.isLogin()) {
                    SyrenixUtils.showLoginDialog(getActivity());
                } else {
                    // Marks the add as an invite, so the success handler opens the room rather
                    // than showing a toast.
                    mInvite = true;
                    addRoomPlayLists();
                }
                break;
            case R.id.data_refresh:
                // Reloads the album, episodes and tags for the current card.
                getMediaDetail(mCard.link);
                getAllTagsLists(mCard);
                break;


        }

    }

    /***
     * 添加播放列表 至播放房房间
     */
    private void addRoomPlayLists() {
        // mRoom comes from onResume's room request, so a click before that request succeeds does
        // nothing.
        if (null == mRoom) {
            return;
        }

        // Album media send the selected episodes. Single videos (media id "0") are sent by id with
        // the card's title. A card whose link names no media has no episodes selected.
        if (!"0".equals(mMediaId)) {
            if (addEpisodes.size() > 0) {
                RoomRequests.addEpisodesToPlaylist(mRoom.id, addEpisodes, observer);
            }

        }
        else{
            // The duration is the card video's duration when present; otherwise it is the played
            // duration turned into text.
            RoomRequests.addSingleEpisodeToPlaylist(mRoom.id, mMediaId, mSubMediaId, mCard.title, mCard.video != null && mCard.video.duration != null ? mCard.video.duration : mCard.playedDuration + "", observer);

        }
    }

    private void getAllTagsLists(SyrenixChoiceCardBean mCard) {
        String url = mCard.link.replaceAll("app://medias/", "");
        String mediaId = url.substring(0, url.indexOf("/"));
        if (mediaId.equals("0")) {
            getTagsList(mCard.link.substring(mCard.link.lastIndexOf("/") + 1, mCard.link.length()));

        } else {
            getTagsList(url.substring(0, url.indexOf("/")));

        }
    }

    /**
     * Fresh load around mSubMediaId with page argument 0. Requires syrenixAlbumBean to be set, so it
     * only runs after the album detail arrives or an episode is picked. The 10 matches the page
     * size assumed in the response handler.
     */
    private void getEpisodesShow() {
        isNext = false;
        // An album type that is missing or the text "null" falls to the default query. A POSITIVE
        // or TV album picks the fourth and fifth arguments from its category: variety sends 1 and
        // 2, the five listed categories send 0 and 2, and any other sends 1 and 1.
        if (syrenixAlbumBean.albumType != null && !syrenixAlbumBean.albumType.equals("null")) {
            switch (syrenixAlbumBean.getalbumType()) {
                case POSITIVE:
                case TV:
                    switch (syrenixAlbumBean.getCategory()) {
                        case LAUNCH_MODE_VARITY:
                            RoomRequests.searchWithFilters(mMediaId, mSubMediaId, 10, 1, 2, 0, mediaListObserver);
                            break;
                        case LAUNCH_MODE_ALBUM:
                        case LAUNCH_MODE_RECORD:
                        case LAUNCH_MODE_SELF:
                        case LAUNCH_MODE_TOPIC:
                        case LAUNCH_MODE_TV:
                            RoomRequests.searchWithFilters(mMediaId, mSubMediaId, 10, 0, 2, 0, mediaListObserver);
                            break;
                        default:
                            RoomRequests.searchWithFilters(mMediaId, mSubMediaId, 10, 1, 1, 0, mediaListObserver);
                    }
                    break;
                default:
                    RoomRequests.searchWithFilters(mMediaId, mSubMediaId, 10, 1, 1, 0, mediaListObserver);

            }

        } else {
            RoomRequests.searchWithFilters(mMediaId, mSubMediaId, 10, 1, 1, 0, mediaListObserver);

        }
    }
    /**
     * Same argument choice as getEpisodesShow, but the page is ++mEpisodesPage, so page 2 asks for
     * 3 and stores 3. This method does not treat the text "null" as missing.
     */
    private void getEpisodesShowNext() {
    	// Set before the request so mediaListObserver treats the reply as a next page.
    	isNext = true;
        if (syrenixAlbumBean.albumType != null) {
            switch (syrenixAlbumBean.getalbumType()) {
                case POSITIVE:
                case TV:
                    switch (syrenixAlbumBean.getCategory()) {
                        case LAUNCH_MODE_VARITY:
                            RoomRequests.searchWithFilters(mMediaId, mSubMediaId, 10, 1, 2, ++mEpisodesPage, mediaListObserver);
                            break;
                        case LAUNCH_MODE_ALBUM:
                        case LAUNCH_MODE_RECORD:
                        case LAUNCH_MODE_SELF:
                        case LAUNCH_MODE_TOPIC:
                        case LAUNCH_MODE_TV:
                            RoomRequests.searchWithFilters(mMediaId, mSubMediaId, 10, 0, 2, ++mEpisodesPage, mediaListObserver);
                            break;
                        default:
                            RoomRequests.searchWithFilters(mMediaId, mSubMediaId, 10, 1, 1, ++mEpisodesPage, mediaListObserver);
                    }
                    break;
                default:
                    RoomRequests.searchWithFilters(mMediaId, mSubMediaId, 10, 1, 1, ++mEpisodesPage, mediaListObserver);

            }

        } else {
            // With no album type, the request asks for page 1 and leaves mEpisodesPage unchanged.
            RoomRequests.searchWithFilters(mMediaId, mSubMediaId, 10, 1, 1, 1, mediaListObserver);

        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Loads the user's room only when logged in. mRoom is set only on a successful reply and
        // otherwise keeps its earlier value.
        if (UserPrefs.isLogin()) {
            RoomRequests.getMyRoom(new AuthExpiredObserver<RoomInfoResponse>() {
                @Override
                public void onNext(RoomInfoResponse data) {
                    super.onNext(data);
                    if (data.success) {
                        mRoom = data.data;
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            });
        }
        // Tags are reloaded on every resume so ones added elsewhere appear. A card whose link names
        // no media has none to load.
        if (mCard != null && !TextUtils.isEmpty(mMediaId)) {
            getAllTagsLists(mCard);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows the keyboard after 100 ms on a Timer thread, so it runs after onAddTagsClick has
     * requested focus and shown the tag layout.
     */
    private void openKeyBoard() {
        // 显示键盘
        new Timer().schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mTagNameEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mTagNameEdit, 0);

            }
        }, 100);

    }

    /**
     * objects must hold the card, a Boolean and the album at indexes 0, 1 and 2, or the casts
     * throw. It stores them and opens EpisodesActivity with request code 1, whose result returns
     * through onActivityResult.
     */
    @Override
    public void showAlbus(int episodes, int playVid, ArrayList<Object> objects) {
        this.mEpisodes = episodes;
        this.mPlayVid = playVid;
        this.mCard = (SyrenixChoiceCardBean) objects.get(0);
        mIsPositvie = (Boolean) objects.get(1);
        mAlbum = (SyrenixAlbumBean) objects.get(2);
        Intent intent = new Intent(getActivity(), EpisodesActivity.class);
        intent.putExtra("card", mCard);
        intent.putExtra("episodes", mEpisodes);
        intent.putExtra("play_vid", mPlayVid);
        intent.putExtra("is_positive", mIsPositvie);
        intent.putExtra("album", mAlbum);
        startActivityForResult(intent, 1);
        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * Accepts any RESULT_OK regardless of request code, and a missing vid extra gives -1. The page
     * is reloaded around the chosen vid, and that vid plays from the start.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            int vid = data.getIntExtra(Constants.EXTRA_VID, -1);
            mSubMediaId = vid+"";
            mPlayVid = vid;
            getEpisodesShow();
            mActivity.setVid(vid, 0);
        }
    }
    /**
     * Observer hook that does nothing with what it receives.
     */
    @Override
    public void update(Observable observable, Object data) {

    }

    /**
     * Swaps the button bar for the tag input and opens the keyboard. closeAddTagsView reverses the
     * swap.
     */
    @Override
    public void onAddTagsClick() {
        mTagNameEdit.requestFocus();
        mAddTagLayout.setVisibility(View.VISIBLE);
        mButtonLayout.setVisibility(View.GONE);
        openKeyBoard();
    }

    @Override
    public void closeAddTagsView() {
        mAddTagLayout.setVisibility(View.GONE);
        mButtonLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Replaces the add selection with the one episode given.
     */
    @Override
    public void addPlayListEpisode(SyrenixEpisodeBean episodeBean) {
        addEpisodes.clear();
        addEpisodes.add(episodeBean);
    }

    @Override
    public void setDescription(SyrenixEpisodeBean currentEpisode) {
        mTitleView.setDescription(currentEpisode);

    }

    /**
     * Handles every add-to-playlist reply from both buttons.
     */
    private AuthExpiredObserver<RoomAddPlayListResponse> observer = new AuthExpiredObserver<RoomAddPlayListResponse>() {

        @Override
        public void onNext(RoomAddPlayListResponse data) {
            super.onNext(data);
            if (data != null && data.success) {
                // An invite closes this screen and opens the room. Status 1 plays it through the
                // SDK with a vid 0 video, and status 0 opens RoomActivity with the room as room_id
                // and my_room_flag true. Any other status opens nothing.
                if (mInvite) {
                    mActivity.finish();
                    if (mRoom.status == 1) {
                        IVideo video = new IVideo();
                        video.setmVid(0);
                        LetvSDK.getInstance().playRoom(mContext, video, mRoom, true, false);

                    } else if (mRoom.status == 0) {
                        Intent intent = new Intent(getActivity(), RoomActivity.class);
                        intent.putExtra("room_id", mRoom);
                        intent.putExtra("my_room_flag", true);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    }
                    // Reset so the next plain add shows the toast again.
                    mInvite = false;
                } else {
                    ToastUtils.show("好了，大王！");
                }

            }

        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };


    //得到媒资详情
    private void getMediaDetail(String link) {
        SyrenixApi syrenixApi = RetrofitClient.createService(SyrenixApi.class);
        String media = link.replace("app://medias", "");
        String mediaIdStr = media.substring(1, media.lastIndexOf("/"));
        // The request runs on an io thread, and its callbacks run on the main thread, where the
        // views may be touched.
        syrenixApi.getAlbum(mediaIdStr).
                observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(Schedulers.io()).
                subscribe(new AuthExpiredObserver<BaseResultDataInfo<SyrenixAlbumBean>>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();


                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DebugLog.error(e.getMessage());
                        // A failed request shows the no-data layout.
                        mNoDataLayout.setVisibility(View.VISIBLE);

                        return;
                    }

                    @Override
                    public void onNext(BaseResultDataInfo<SyrenixAlbumBean> baseResultDataInfo) {
                        super.onNext(baseResultDataInfo);
                        // Any non-null reply hides the no-data layout, even one that reports
                        // failure.
                        if(baseResultDataInfo != null){
                            mNoDataLayout.setVisibility(View.GONE);
                            if (baseResultDataInfo.success) {
                                if(baseResultDataInfo.data != null){
                                    // The album must be stored before getEpisodesShow, which reads
                                    // its type and category.
                                    syrenixAlbumBean = baseResultDataInfo.data;
                                    mTitleView.bindAlbum(baseResultDataInfo.data, mCard.link);

                                    getEpisodesShow();

                                }
                            } else {
                                ToastUtils.show(baseResultDataInfo.message);

                            }

                        }else{
                            mNoDataLayout.setVisibility(View.VISIBLE);

                        }


                    }
                });


    }


    /***
     * 得到媒资下面的所有标签
     */
    private void getTagsList(String mediaId) {
        // Same threading as getMediaDetail, and failures are only logged.
        SyrenixApi syrenixApi = RetrofitClient.createService(SyrenixApi.class);
        syrenixApi.getTagsOfMedia(mediaId).
                observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(Schedulers.io()).
                subscribe(new AuthExpiredObserver<BaseListResponse<SyrenixVedioTagBean>>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();

                    }


                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DebugLog.error(e.getMessage());
                        return;
                    }

                    @Override
                    public void onNext(BaseListResponse<SyrenixVedioTagBean> data) {
                        super.onNext(data);
                        if (data != null) {
                            if (data.success) {
                                mTagsView.setVisibility(View.VISIBLE);
                                // Stored for the 10-tag cap in the editor listener, and handed to
                                // the tags view with this fragment as callback.
                                tagBeanArrayList = (ArrayList<SyrenixVedioTagBean>) data.data;
                                mTagsView.setTags((ArrayList<SyrenixVedioTagBean>) data.data, TabsFragment.this);

                            } else {
                                ToastUtils.show(data.message);
                            }
                        }
                    }
                });


    }

}
