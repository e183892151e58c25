/*
 * Comment fragment for the album play screen. Once the host activity is created, it binds itself
 * to the activity's PlayAlbumController as the comment callback and arms a one-shot load flag.
 * After that, the first of onResume (while visible) or setUserVisibleHint(true) runs showData,
 * which clears the flag, resets paging and calls requestIntroduceData. The controller then drives
 * it through the two notify overloads, and tearing down the view cancels pending Volley requests
 * tagged requestCommentList. It also implements the comment item observer and provides static
 * helpers for video types and user-name trimming.
 */
package com.letv.android.client.episode.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.letv.android.client.activity.AlbumPlayActivity;
import com.letv.android.client.episode.PlayAlbumController;
import com.letv.android.client.episode.callback.ICommentItemClickObserver;
import com.letv.android.client.episode.callback.PlayAlbumControllerCallBack;
import com.letv.android.client.fragment.LetvBaseFragment;
import com.letv.android.client.view.PublicLoadLayoutPlayerLibs;
import com.letv.core.bean.CommentBean;
import com.letv.core.db.PreferencesManager;
import com.letv.core.network.volley.Volley;
import com.letv.core.utils.LogInfo;

/**
 * 评论一级fragment
 */
public class HalfPlayCommentFragment extends LetvBaseFragment implements OnClickListener, ICommentItemClickObserver,
        PlayAlbumControllerCallBack {

    private ClipboardManager mClipBoard;
    private PublicLoadLayoutPlayerLibs root; // 整个根节点
    private TextView totalCommentTextView; //评论总数
    private LinearLayout nullTextTipLayout; // 没有视频简介时，或者请求失败时的提示文字布局
    private View mHeadView;
    private TextView likeTextView; //赞按钮
    private TextView replyTextView; //回复按钮
    private TextView copyTextView; //复制按钮
    private ImageView commentTextView; //评论按钮
    private int page = 1;
    private int total = 0;
    private String commentId = "";
    private String replyId = "";
    private boolean isInit;
    private boolean isPullRefreshData = false;
    private boolean isLoadingMore;
    private View popupView;
    private PopupWindow mPopupWindow;
    private int moreCount = 0;
    private String content;
    public static final String BUNDLE_KEY_IS_COMMENT = "is_comment";
    public static final String BUNDLE_KEY_COMMENT_CONTENT = "comment_content";
    private String loadDataNonetText;
    private ImageView mIntroExpandLineView; //脚部展开按钮
    private int replyNode;
    private int commentNode;

    private PlayAlbumController mPlayAlbumController;

    private ListView listView;

    /**
     * Static, so one listener is shared by every instance of this fragment and outlives any single
     * one; this class never assigns or calls it.
     */
    public static onFragmentResult onFragmentResult;

    public interface onFragmentResult {

        public void onFragmentResult_back(int requestCode, int resultCode, Intent intent);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The returned view is a bare TextView created here, so this method inflates none of the
        // layout-backed fields such as root, listView or the header views.
        return new TextView(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setOnClickListener();
        // The host must be an AlbumPlayActivity or this cast throws ClassCastException;
        // registering as commentCallBack is what routes the controller's notify calls to this
        // fragment.
        mPlayAlbumController = ((AlbumPlayActivity) getActivity()).getPlayAlbumController();
        mPlayAlbumController.commentCallBack = this;
        // Set last, after the controller binding, so showData can start a load only once the
        // fragment is attached; setUserVisibleHint calls made before this point do nothing.
        isInit = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only if already visible, so a fragment resumed off-screen waits for
        // setUserVisibleHint(true); the isInit gate in showData keeps the two paths from loading
        // twice.
        if (getUserVisibleHint()) {
            showData();
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            showData();
        }

    }

    /**
     * One-shot: the first call after onActivityCreated clears isInit and loads from page 1; every
     * later call, including from notify(1), does nothing until isInit is set true again.
     */
    private void showData() {
        if (isInit) {
            isInit = false;
            page = 1;
            requestIntroduceData();
        }
    }

    public void requestIntroduceData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling by tag on view teardown drops any queued or in-flight comment list request,
        // so Volley delivers no response for it afterwards.
        Volley.getQueue().cancelWithTag("requestCommentList");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void findview() {

    }

    /**
     * 是否显示视频简介布局
     *
     * @param videoType
     * @return
     */
    public static boolean needShowVideoIntro(long videoType) {
        // Only the type values 3, 4 and 9 give true; for example 4 returns true and 5 returns
        // false.
        if (videoType == 3 || videoType == 4 || videoType == 9) {
            return true;
        }
        return false;
    }

    public void setOnClickListener() {


    }


    @Override
    public void onClick(View v) {
    }


    public void refreshList() {

    }

    @Override
    public void notify(int flag) {
        LogInfo.log("Emerson", "-----notify :state ");
        // page is reset for every flag, but only flag 1 tries a reload, and that reload still
        // depends on isInit; once the first load has run, notify(1) only resets the page.
        page = 1;
        switch (flag) {
            case 1:
                showData();
                break;
            default:
                break;
        }
    }

    @Override
    public void notify(Bundle bundle) {
        LogInfo.log("Emerson", "-----notify :bundle ");
        // A null bundle is ignored; otherwise the comment content is kept in the content field and
        // then setCommentFragmentSelected runs.
        if (bundle != null) {
            content = bundle.getString(BUNDLE_KEY_COMMENT_CONTENT);
            LogInfo.log("Emerson",
                    "iscomment －－－－－－－－－－＞ " + bundle.getBoolean(BUNDLE_KEY_IS_COMMENT));
            setCommentFragmentSelected();
        }
    }

    private TabsFragment getTabsFragment() {
        // Looks the tabs fragment up in the activity's support fragment manager, using its simple
        // class name as the tag, and returns null when none is registered; each caller here checks
        // for null before use.
        if (getActivity().getSupportFragmentManager() != null) {
            TabsFragment halfPlayFragment = (TabsFragment) getActivity().getSupportFragmentManager()
                    .findFragmentByTag(TabsFragment.class.getSimpleName());
            if (halfPlayFragment != null) {
                return halfPlayFragment;
            }
        }
        return null;
    }

    private void setCommentFragmentSelected() {
        if (getTabsFragment() != null) {
        }
    }

    private void replyText(String content, boolean isNereply) {
        if (getTabsFragment() != null) {
        }
    }

    private void setTabsDownloadState() {
        if (getTabsFragment() != null) {
        }
    }

    @Override
    public void onCommentItemClickEvent(View view, TextView digLayout, int childPosition, ImageView finalDownArrow,
                                        boolean isNelike) {
    }

    @Override
    public void onReplyItemClickEvent(View view, TextView digLayout, int groupPosition, int childPosition,
                                      ImageView finalDownArrow, boolean isNelike) {
    }

    @Override
    public void onExpendMoreReplyClickEvent(int position, String replyIdStr, boolean isRefresh) {
    }

    public void showPopupWindow(View view) {
    }

    private CommentBean createCommentBean(final String title) {
        return null;
    }

    @Override
    public void onCommentEditClickEvent(int position, int popupType, boolean needPopupWindow) {
    }

    @Override
    public void onLogoutLikeClickEvent() {
        logoutLikeDialog();
    }

    private void logoutLikeDialog() {
        if (PreferencesManager.getInstance().isLogoutCommentLikeDialogVisible()
                && getActivity().getSupportFragmentManager() != null) {
        }
        // The counter is updated on every call, whether or not the visibility check above passed.
        PreferencesManager.getInstance().setLogoutCommentLikeCount();
    }

    private String handleUserName(String user) {
        // Names longer than 18 characters after trimming are cut to their first 18 trimmed
        // characters plus an ellipsis, so a 20-character name becomes 21 characters; shorter names
        // come back untrimmed and null comes back as null.
        if (user != null && !TextUtils.isEmpty(user.trim()) && user.trim().length() > 18) {
            user = user.trim().substring(0, 18) + "...";
        }
        return user;
    }

    @Override
    public String getTagName() {
        // Uses the same simple-class-name form that getTabsFragment uses as a fragment tag.
        return HalfPlayCommentFragment.class.getSimpleName();
    }

    @Override
    public int getContainerId() {
        return 0;
    }

    public interface SetSendRlState {
        void setSoftVisibile();
    }

}
