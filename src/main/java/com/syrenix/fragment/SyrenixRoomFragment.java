/*
 * Shows the chat-room list with a header that holds the user's own room card and a three-way
 * room-type tab group. requestData fetches a page for the tab kept in selectedTab and passes the
 * result both to the header card through showMyRoomCard and to the base list's paging. Switching
 * tabs updates selectedTab and refreshes the list. The follow tab needs a login, so a dialog and
 * then a login activity result either put the earlier tab back or switch to follow. As the list
 * moves, the tab group is moved between its header slot and a fixed slot under the title bar, and
 * exposure statistics are sent on resume, tab change, pause and visibility changes.
 */
package com.syrenix.fragment;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.analytics.StatsReporter;
import app.listeners.DialogCallback;
import app.listeners.DoubleClickListener;
import app.util.Constants;
import app.util.DebugLog;
import app.util.ImageLoader;
import app.util.SyrenixUtils;
import app.util.UserPrefs;

import api.AuthExpiredObserver;
import api.RetrofitClient;
import api.SyrenixApi;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syrenix.activity.MainActivity;
import com.syrenix.activity.RoomActivity;
import com.syrenix.activity.UserLoginActivity;
import com.syrenix.adapter.RoomListAdapter;
import com.syrenix.adapter.base.BaseDataAdapter;
import com.syrenix.bean.ChatRoomBean;
import com.syrenix.bean.RoomListResponse;
import com.syrenix.bean.base.BaseResultInfo;
import com.syrenix.fragment.base.SyrenixBaseListFragment;
import com.syrenix.ledimview.SyrenixUserIconView;
import com.syrenix.widget.loadmore.LoadMoreVisibilityListener;
import com.letv.android.client.LetvSDK;
import com.letv.android.young.client.R;
import com.letv.core.bean.IVideo;
import com.letv.tracker2.enums.EventType;
import com.letv.tracker2.enums.Key;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 聊天室页面UI逻辑
 */
public class SyrenixRoomFragment extends SyrenixBaseListFragment implements MainActivity.Callback {

    /**
     * List header inflated in initHeaderView; showMyRoomCard looks up the play-end and edit views
     * through it, so it must be set before any response is handled.
     */
    private View headerView;

    /**
     * Fixed slot under the title bar that holds roomTypeGroup while it is docked.
     */
    private FrameLayout roomTypeContainer;
    /**
     * Slot inside the list header that holds roomTypeGroup while the header is still below the
     * title bar.
     */
    private FrameLayout headerRoomTypeContainer;
    private TextView videoNameView;
    private TextView coinCountView;
    private View playStateView;
    private ImageView playingStateIcon;
    /**
     * Title bar height plus status bar height in pixels, which is the window y that the header
     * slot is compared against.
     */
    private int titleHeight;
    private RadioGroup roomTypeGroup;
    /**
     * True while roomTypeGroup sits in roomTypeContainer, so that checkStickyRoomType moves the
     * group only once per crossing.
     */
    private boolean roomTypeDocked = false;
    /**
     * Reused buffer for getLocationInWindow; only index 1, the window y, is read.
     */
    private int[] location = new int[2];
    /**
     * Tab code sent to listRooms: 1 for rb_room_new, 3 for rb_room_commond (the starting tab), 4
     * for rb_room_follow. It also records the last confirmed tab, which restoreTabSelection checks
     * again.
     */
    private int selectedTab = 3;
    private View roomBgView;
    private View createRoomView;
    /** The create-room entry: the login dialog when logged out, the editor of a new room when logged in. */
    private final View.OnClickListener createRoomClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!UserPrefs.isLogin()) {
                SyrenixUtils.showLoginDialog(getActivity());
            } else {
                Intent intent = new Intent(getActivity(), RoomActivity.class);
                intent.putExtra(RoomActivity.MY_ROOM_FLAG_EXTRA, true);
                startActivity(intent);
            }
        }
    };
    /**
     * Lets onResume skip its refresh and exposure report on the very first resume.
     */
    private boolean firstResume = true;
    private View roomCardView;
    private SimpleDraweeView roomPicView;
    private SyrenixUserIconView creatorIconView;
    private TextView creatorNameView;

    @Override
    protected BaseDataAdapter createAdapter() {
        return new RoomListAdapter(baseActivity);
    }

    /**
     * Requests page pageIndex + 1 for the current tab, with the work on the io scheduler and the
     * callbacks on the main thread. Both onNext overloads go to handleResponse, so either delivery
     * path builds the header card from response.ext and hands the rows, total and more-flag to the
     * base list.
     */
    @Override
    protected void requestData() {
        RetrofitClient.createService(SyrenixApi.class)
                .listRooms(selectedTab, pageIndex + 1, getPageSize())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new AuthExpiredObserver() {
                    @Override
                    public void onNext(BaseResultInfo value) {
                        handleResponse((RoomListResponse) value);
                    }

                    @Override
                    public void onNext(Object object) {
                        handleResponse((RoomListResponse) object);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        onLoadError();
                        // After a failed request the header shows the create-room entry rather
                        // than an earlier card.
                        showMyRoomCard(null);
                        DebugLog.error("getDatas====" + throwable.getMessage());
                    }

                    public void handleResponse(RoomListResponse response) {
                        if (response != null && response.success) {
                            showMyRoomCard(response.ext);
                            // On success response.paged is read without a check, so it must be
                            // non-null whenever success is true.
                            updateTotalPages(response.paged.total);
                            onDataLoaded(response.data, response.paged.more);
                        } else {
                            onLoadError();
                        }
                    }
                });
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        TextView titleView = (TextView) view.findViewById(R.id.tv_title);
        titleView.setText(R.string.syrenix_room);
        // A double tap on the title jumps the list back to its first row, with the header
        // included.
        titleView.setOnTouchListener(new DoubleClickListener() {
            @Override
            public void onDoubleClick(View v) {
                listView.setSelection(0);
                ((ListView) listView).setSelectionAfterHeaderView();
                listView.smoothScrollToPosition(0);
            }
        });
        roomTypeContainer = (FrameLayout) view.findViewById(R.id.fl_roomtype);
        // Example: a title dimension of 48px and a 24px status bar give 72, so the tab group docks
        // once the header slot's y drops under 72.
        titleHeight = getResources().getDimensionPixelSize(R.dimen.title_height) + baseActivity.tintManager.getConfig().getStatusBarHeight();
        initHeaderView();
    }

    /**
     * Docks the tab group once the header slot's window y is numerically less than titleHeight,
     * and puts it back once the y is greater. With titleHeight 150, a y of 120 docks it, 160
     * undocks it, and exactly 150 leaves it where it is. A y of 0 never docks it, and lists of two
     * items or fewer skip the check entirely.
     */
    private void checkStickyRoomType() {
        if (getItems() == null || getItems().size() <= 2) {
            return;
        }
        headerRoomTypeContainer.getLocationInWindow(location);
        if (!roomTypeDocked) {
            if (location[1] < titleHeight && location[1] != 0) {
                headerRoomTypeContainer.removeView(roomTypeGroup);
                roomTypeContainer.addView(roomTypeGroup);
                roomTypeDocked = true;
            }
        } else if (location[1] > titleHeight) {
            roomTypeContainer.removeView(roomTypeGroup);
            headerRoomTypeContainer.addView(roomTypeGroup);
            roomTypeDocked = false;
        }
    }

    private void initHeaderView() {
        // Inflated without a parent and added as the list's header, so the tab group and room card
        // scroll with the rows.
        headerView = getBaseActivity().getLayoutInflater().inflate(R.layout.syrenix_room_listviewhead, null);
        ((ListView) listView).addHeaderView(headerView);
        headerRoomTypeContainer = (FrameLayout) headerView.findViewById(R.id.fl_header_roomtype);
        createRoomView = headerView.findViewById(R.id.iv_create_room);
        roomCardView = headerView.findViewById(R.id.ll_room_card);
        // The card stays hidden until showMyRoomCard receives a room.
        roomCardView.setVisibility(View.GONE);
        roomBgView = headerView.findViewById(R.id.view_room_bg);
        // While logged out, the create-room entry shows at once, before any response arrives.
        if (!UserPrefs.isLogin()) {
            roomBgView.setVisibility(View.GONE);
            createRoomView.setVisibility(View.VISIBLE);
            createRoomView.setOnClickListener(createRoomClick);
        }

        creatorIconView = (SyrenixUserIconView) headerView.findViewById(R.id.iv_room_creater);
        roomPicView = (SimpleDraweeView) headerView.findViewById(R.id.iv_room_pic);
        videoNameView = (TextView) headerView.findViewById(R.id.tv_room_videoname);
        creatorNameView = (TextView) headerView.findViewById(R.id.room_creater_name);
        coinCountView = (TextView) headerView.findViewById(R.id.tv_coin_counts);
        playStateView = headerView.findViewById(R.id.ll_play_state);
        playingStateIcon = (ImageView) headerView.findViewById(R.id.iv_playing_state);
        roomTypeGroup = (RadioGroup) headerView.findViewById(R.id.rg_room_type);
        // Each branch returns early when the checked button already matches selectedTab. This is
        // what keeps the re-check done by restoreTabSelection from triggering another refresh.
        roomTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                DebugLog.error("ccx onCheckedChanged checkedId==" + checkedId);
                if (checkedId == R.id.rb_room_commond) {
                    if (selectedTab == 3) {
                        return;
                    }
                    selectedTab = 3;
                    refreshData();
                    reportExposure();
                } else if (checkedId == R.id.rb_room_new) {
                    if (selectedTab == 1) {
                        return;
                    }
                    selectedTab = 1;
                    refreshData();
                    reportExposure();
                } else if (checkedId == R.id.rb_room_follow) {
                    // When logged out, the follow button stays checked while selectedTab keeps the
                    // earlier tab, until the dialog or the login result settles it.
                    if (UserPrefs.isLogin()) {
                        if (selectedTab == 4) {
                            return;
                        }
                        selectedTab = 4;
                        refreshData();
                        reportExposure();
                    } else {
                        SyrenixUtils.showLoginDialog(getActivity(), new DialogCallback() {
                            private boolean loginClicked = false;

                            @Override
                            public void onClickPositive(View v) {
                                loginClicked = true;
                                Bundle data = new Bundle();
                                data.putInt(Constants.KEY_REQUEST, 17);
                                // Request code 17 is the one onActivityResult looks for.
                                openActivityForResult(UserLoginActivity.class, data, 17);
                            }

                            @Override
                            public void onDismiss() {

                                if (!loginClicked) {
                                    //点击对话框外部，或取消所触发，需要还原tab选项
                                    restoreTabSelection();
                                }
                            }

                            @Override
                            public void onClickNegative(View v) {
                            }
                        });
                    }
                }
            }
        });

        // checkStickyRoomType is run only from this footer-hide callback.
        loadMoreContainer.setMoreScrolldViewListener(new LoadMoreVisibilityListener() {

            @Override
            public void onFooterShow() {

            }

            @Override
            public void onFooterHide() {
                checkStickyRoomType();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DebugLog.error("ccx onActivityResult");
        // Result 18 checks the earlier tab again; result 19 makes follow the current tab and
        // reloads it.
        if (requestCode == 17) {
            if (resultCode == 18) {
                //还原tab选项
                restoreTabSelection();
            } else if (resultCode == 19) {
                //切换到“关注” tab
                selectedTab = 4;
                refreshData();
            }
        }
    }

    /**
     * Checks the button matching selectedTab, and a value other than 1, 3 or 4 checks nothing. The
     * checked-change listener then fires but returns early, because the tab has not changed.
     */
    private void restoreTabSelection() {
        //还原需要记录之前选中的item，这里用selectedTab记录
        switch (selectedTab) {
            case 1:
                RadioButton rbNew = (RadioButton) roomTypeGroup.findViewById(R.id.rb_room_new);
                rbNew.setChecked(true);
                break;
            case 3:
                RadioButton rbCommond = (RadioButton) roomTypeGroup.findViewById(R.id.rb_room_commond);
                rbCommond.setChecked(true);
                break;
            case 4:
                RadioButton rbFollow = (RadioButton) roomTypeGroup.findViewById(R.id.rb_room_follow);
                rbFollow.setChecked(true);
                break;
        }

    }

    /**
     * A null room shows the create-room entry, whose click opens the login dialog when logged out and
     * the editor of a new room when logged in. A
     * non-null room needs a non-null user. Status 1 shows the playing card; any other status shows
     * the ended card with its edit entry.
     */
    private void showMyRoomCard(final ChatRoomBean myRoom) {

        if (myRoom == null) {
            createRoomView.setVisibility(View.VISIBLE);
            roomBgView.setVisibility(View.GONE);
            roomCardView.setVisibility(View.GONE);
            createRoomView.setOnClickListener(createRoomClick);
        } else {
            roomCardView.setVisibility(View.VISIBLE);
            createRoomView.setVisibility(View.GONE);
            coinCountView.setText(myRoom.user.coin);
            // A missing avatar or an empty thumb binds an empty image string instead.
            if (myRoom.user.avatar == null || TextUtils.isEmpty(myRoom.user.avatar.thumb)) {
                creatorIconView.bindUser(myRoom.user.id, myRoom.user.status, "", true);
            } else {
                creatorIconView.bindUser(myRoom.user.id, myRoom.user.status, myRoom.user.avatar.thumb, true);
            }
            creatorNameView.setText(myRoom.user.nickname);
            GradientDrawable playstateDrawable = (GradientDrawable) playStateView.getBackground();
            if (myRoom.status == 1) {
                roomBgView.setVisibility(View.VISIBLE);
                headerView.findViewById(R.id.ll_playend_view).setVisibility(View.GONE);
                // The cover is loaded only when its thumb is non-empty; otherwise roomPicView
                // keeps whatever image it had.
                if (myRoom.cover != null && myRoom.cover.thumb != null && myRoom.cover.thumb.length() > 0) {
                    ImageLoader.load(myRoom.cover.thumb, roomPicView);
                }
                playstateDrawable.setColor(getResources().getColor(R.color.color_white_71percent));
                playingStateIcon.setImageResource(R.drawable.room_playing_icon);
                roomCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IVideo data = new IVideo();
                        data.setmVid(0L);
                        // Plays the room through LetvSDK with a video whose id is set to 0.
                        LetvSDK.getInstance().playRoom(getActivity(), data, myRoom, true, false);
                    }
                });
                // Null, empty and the literal text "null" all count as having no current video and
                // show the fixed placeholder text.
                if (myRoom.current == null || myRoom.current.length() <= 0 || myRoom.current.equals("null")) {
                    videoNameView.setText("洗脑循环中");
                } else {
                    videoNameView.setText(myRoom.current);
                }
            } else {
                roomBgView.setVisibility(View.GONE);
                View editRoomView = headerView.findViewById(R.id.ll_edit_myroom);
                editRoomView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), RoomActivity.class);
                        // The whole room bean is passed under the extra named room_id.
                        intent.putExtra("room_id", myRoom);
                        intent.putExtra("my_room_flag", true);
                        startActivity(intent);
                    }
                });
                videoNameView.setText("放映结束");
                playstateDrawable.setColor(getBaseActivity().getResources().getColor(R.color.color_white_72percent));
                headerView.findViewById(R.id.ll_playend_view).setVisibility(View.VISIBLE);
                playingStateIcon.setImageResource(R.drawable.room_stop_icon);
                // The ended card always uses the fixed stopped background instead of the cover.
                roomPicView.setImageResource(R.drawable.room_stopplay_bg);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ledimroom;
    }

    @Override
    public void perform() {
        // Refreshes only once listView exists, so a call made before the view is built does
        // nothing.
        if (listView != null) {
            refreshData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Later resumes while visible report exposure and reload the current tab.
        if (!isHidden() && !firstResume) {
            reportExposure();
            refreshData();
        }
        firstResume = false;
    }

    /**
     * Sends event 002 with type room and the tab name. Any tab code other than 1 or 3 is reported
     * as follow.
     */
    private void reportExposure() {
        HashMap<String, String> param = new HashMap<>();
        param.put(Key.Type.name(), "room");
        if (selectedTab == 1) {
            param.put("tabName", "newtab");
        } else if (selectedTab == 3) {
            param.put("tabName", "recommendTab");
        } else {
            param.put("tabName", "follow");
        }
        StatsReporter.reportEvent("002", EventType.Expose, param);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible reports this page's exposure; becoming hidden lets the adapter report
        // its own.
        if (!hidden) {
            reportExposure();
        } else if (adapter != null) {
            ((RoomListAdapter) adapter).reportExposure();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hidden pauses skip this, since hiding has already reported through onHiddenChanged.
        if (!isHidden() && adapter != null) {
            ((RoomListAdapter) adapter).reportExposure();
        }
    }
}
