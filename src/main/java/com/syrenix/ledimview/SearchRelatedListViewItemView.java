/*
 * Renders one related-video card as a list row, with poster, title, play count and duration, and
 * handles taps. onFinishInflate saves the container's original background. Every bind restores a
 * fresh copy of it before filling the views, which clears a highlight left by an earlier tap on a
 * reused row. Interactive taps highlight the row and add the video to the room playlist through
 * addToPlayList, and addPlayCallback shows the outcome as a toast; other taps start playback
 * through LetvSDK.
 */
package com.syrenix.ledimview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import api.AuthExpiredObserver;
import api.RoomRequests;

import app.util.CardUtils;
import app.util.ImageLoader;
import app.util.SyrenixUtils;
import app.util.ToastUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syrenix.bean.ChatRoomBean;
import com.syrenix.bean.SyrenixChoiceCardBean;
import com.syrenix.bean.RoomAddPlayListResponse;
import com.syrenix.bean.base.BaseResultInfo;
import com.letv.android.client.LetvSDK;
import com.letv.android.young.client.R;
import com.letv.core.bean.IVideo;

public class SearchRelatedListViewItemView extends LinearLayout {

    private static final int VIDEO_TYPE_FIRST = 180001;
    private static final int VIDEO_TYPE_SECOND = 181031;

    private ChatRoomBean room;
    private boolean isInteractive;
    private SyrenixChoiceCardBean card;
    private String mediaType;
    private String mediaId;

    private View allLayout;
    private SimpleDraweeView poster;
    private TextView titleView;
    private TextView numView;
    private TextView lengthView;
    private Context context;
    private boolean highlighted;
    /**
     * Constant state of the container's inflated background, or null if it had none; source of the
     * fresh drawable set on each bind.
     */
    private Drawable.ConstantState defaultBackground;

    /**
     * Toast feedback for playlist adds: code 404 and other failures get separate messages, success
     * gets a confirmation, and transport errors get the retry message.
     */
    private AuthExpiredObserver addPlayCallback = new AuthExpiredObserver() {

        @Override
        public void onNext(BaseResultInfo response) {
            handleAddPlayResult((RoomAddPlayListResponse) response);
        }

        @Override
        public void onNext(Object response) {
            handleAddPlayResult((RoomAddPlayListResponse) response);
        }

        @Override
        public void onError(Throwable throwable) {
            super.onError(throwable);
            ToastUtils.show("添加失败,请稍候重试");
        }

        public void handleAddPlayResult(RoomAddPlayListResponse data) {
            super.onNext(data);
            if (data == null || !data.success) {
                if (data != null && data.code == 404) {
                    ToastUtils.show("内容太高能,添加失败");
                    return;
                }
                ToastUtils.show("添加失败,请稍候重试");
            } else {
                ToastUtils.show("已经添加到放映单");
            }
        }

    };

    public SearchRelatedListViewItemView(Context context) {
        super(context);
        this.context = context;
    }

    public SearchRelatedListViewItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SearchRelatedListViewItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs once after inflation and before any bind, so the captured background is the
        // layout's original and not the highlight colour.
        Drawable bg = findViewById(R.id.all_layout).getBackground();
        defaultBackground = bg == null ? null : bg.getConstantState();
    }

    public void bind(SyrenixChoiceCardBean card, boolean isInteractive, ChatRoomBean room) {
        this.card = card;
        this.isInteractive = isInteractive;
        this.room = room;
        // media type is the first path segment after the prefix, media id the last one
        mediaType = card.link.replaceAll("app://medias/", "").substring(0, card.link.replaceAll("app://medias/", "").indexOf("/"));
        mediaId = card.link.substring(card.link.lastIndexOf("/") + 1, card.link.length());
        initViews();
    }

    private void initViews() {

        allLayout = findViewById(R.id.all_layout);
        // newDrawable gives each bind its own drawable, replacing any highlight colour set by an
        // earlier tap.
        allLayout.setBackgroundDrawable(defaultBackground == null ? null : defaultBackground.newDrawable(getResources()));
        poster = (SimpleDraweeView) findViewById(R.id.search_result_list_img);
        titleView = (TextView) findViewById(R.id.search_result_list_title);
        numView = (TextView) findViewById(R.id.search_result_list_num);
        lengthView = (TextView) findViewById(R.id.search_result_list_length);

        if (card.photo != null && !TextUtils.isEmpty(card.photo.thumb)) {
            ImageLoader.load(card.photo.thumb, poster);
        }
        titleView.setText(Html.fromHtml(card.title));
        // card.video must be non-null here; setPlayCount applies the play-count rules.
        setPlayCount(numView, card.video.playCount);

        if (card.video.duration != null) {
            lengthView.setVisibility(VISIBLE);
            lengthView.setText(CardUtils.formatDuration(card.video.duration));
        } else {
            lengthView.setVisibility(GONE);
        }

        if (isInteractive) {
            allLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SyrenixUtils.reportCardClick("022", card);
                    // Both branches highlight the row and add by media id. A media type other than
                    // "0" is sent as type "0", so every interactive tap adds a single episode
                    // without fetching an episode list.
                    if (mediaType.equals("0")) {
                        allLayout.setBackgroundColor(Color.parseColor("#FEFBBD"));
                        addToPlayList(mediaType, mediaId);
                    } else {
                        allLayout.setBackgroundColor(Color.parseColor("#FEFBBD"));
                        addToPlayList("0", mediaId);
                    }
                }
            });
        } else {
            allLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SyrenixUtils.reportCardClick("042", card);
                    IVideo iVideo = new IVideo();
                    iVideo.setmVid(0L);
                    // Plays through the LetvSDK singleton with vid 0 and the card.
                    LetvSDK.getInstance().play(context, iVideo, false, card, false);
                }
            });

        }

    }

    /**
     * Sends one item to the room playlist; the duration falls back to "0" when the video or its
     * duration is missing.
     */
    private void addToPlayList(String type, String id) {

        RoomRequests.addSingleEpisodeToPlaylist(
                room.id, type, id, card.title,
                (card.video == null || card.video.duration == null) ? "0" : card.video.duration,
                addPlayCallback);
    }

    /**
     * The literal string "null" hides the count; any other value is parsed as a long. For example,
     * "0" leaves the view visible but empty, and a positive value is formatted with a "次" suffix.
     */
    private void setPlayCount(TextView count, String playCount) {
        if (playCount.equals("null")) {
            count.setVisibility(GONE);
        } else {
            count.setVisibility(VISIBLE);
            Long pc = Long.parseLong(playCount);
            if (pc > 0) {
                count.setText(SyrenixUtils.formatCount(pc) + "次");
            } else {
                count.setText("");
            }
        }
    }

    private void refreshState() {}
}
