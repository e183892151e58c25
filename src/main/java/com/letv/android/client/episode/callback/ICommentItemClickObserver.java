/*
 * Callback contract a comment list uses to report user actions to its host: taps on a comment's or
 * a reply's like control with its position and whether the like is being withdrawn, requests to
 * expand more replies, edit actions, and like taps that need logged-out handling.
 */
package com.letv.android.client.episode.callback;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public interface ICommentItemClickObserver {

    /**
     * 评论列表点击项观察接口
     *
     * @param digLayout 本体
     * @param childPosition 位置
     * @param finalDownArrow 点赞按钮控件
     * @param isNelike //是否取消点赞
     */
    void onCommentItemClickEvent(View view, TextView digLayout, int childPosition, ImageView finalDownArrow, boolean isNelike);

    void onReplyItemClickEvent(View view, TextView digLayout, int groupPosition, int childPosition, ImageView finalDownArrow,
                                          boolean isNelike);

    void onExpendMoreReplyClickEvent(int groupPosition, String commentId, boolean isRefresh);

    void onCommentEditClickEvent(int position, int popupType, boolean needPopupWindow);

    void onLogoutLikeClickEvent();

}
