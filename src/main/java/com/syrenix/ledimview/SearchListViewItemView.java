/*
 * Renders one search-result card as a list row and decides what a tap does. bind stores the card,
 * the interactive flag and the room, and splits the card link into a media type and id. initViews
 * then fills the title, poster, play count, cast, episode or year text and rating according to the
 * card's subtitle category, and installs the click listener. In interactive mode a tap either adds
 * a single item to the room playlist, or first requests the episode list, which goes to
 * episodesCallback and then to either the playlist request or EpisodesActivity. Otherwise a tap
 * starts playback through LetvSDK.
 */
package com.syrenix.ledimview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.syrenix.activity.EpisodesActivity;
import com.syrenix.bean.ChatRoomBean;
import com.syrenix.bean.SyrenixChoiceCardBean;
import com.syrenix.bean.RoomAddPlayListResponse;
import com.syrenix.bean.SubmediaEpisodesResponse;
import com.syrenix.bean.base.BaseResultInfo;
import com.letv.android.client.LetvSDK;
import com.letv.android.young.client.R;
import com.letv.core.bean.IVideo;

import java.text.SimpleDateFormat;

public class SearchListViewItemView extends LinearLayout {

    /**
     * Source value for which an interactive row shows the UP label built from card.upName.
     */
    public static final int SOURCE_UP = 2;

    /**
     * Together with VIDEO_TYPE_SECOND, the album video types for which certain categories request
     * the episode list with a different filter argument in the click handler.
     */
    private static final int VIDEO_TYPE_FIRST = 180001;
    private static final int VIDEO_TYPE_SECOND = 181031;

    /**
     * Room whose id is sent with every playlist-add request; set by bind.
     */
    private ChatRoomBean room;
    /**
     * Set by bind; selects the tap behaviour (add to the room playlist or play directly) and
     * whether the UP label can appear.
     */
    private boolean isInteractive;
    /**
     * Card being shown; its isClick flag drives the highlight colour and is changed by
     * episodesCallback.
     */
    private SyrenixChoiceCardBean card;
    /**
     * Parsed from card.link in bind; the value "0" makes a tap add the item directly instead of
     * fetching episodes first.
     */
    private String mediaType;
    private String mediaId;

    /**
     * Row container; it receives the click listener and, with rightLayout, the highlight
     * background.
     */
    private View allLayout;
    private View rightLayout;
    private SimpleDraweeView poster;
    private TextView titleView;
    private TextView timeView;
    private TextView hosterView;
    private TextView numView;
    private TextView scoreIntView;
    private TextView scoreDecimalView;
    /**
     * Kept from the constructor to start EpisodesActivity and playback.
     */
    private Context context;

    /**
     * Receives the episode-list response requested on tap; both onNext overloads cast to
     * SubmediaEpisodesResponse and route to handleEpisodes.
     */
    private AuthExpiredObserver episodesCallback = new AuthExpiredObserver() {

        @Override
        public void onNext(BaseResultInfo response) {
            handleEpisodes((SubmediaEpisodesResponse) response);
        }

        @Override
        public void onNext(Object response) {
            handleEpisodes((SubmediaEpisodesResponse) response);
        }

        @Override
        public void onError(Throwable throwable) {
            super.onError(throwable);
        }

        public void handleEpisodes(SubmediaEpisodesResponse data) {

            // The base observer's onNext runs before any check, including for null or failed
            // responses.
            super.onNext(data);
            // Null, unsuccessful and empty results end here without any message to the user.
            if (data == null || !data.success) {
                return;
            }
            if (data.data.size() == 0) {
                return;
            }

            // Exactly one episode: the card is marked clicked and highlighted, and that list is
            // added to the room playlist at once, with the outcome reported by addPlayCallback.
            if (data.data.size() == 1) {

                card.isClick = true;
                if (card.isClick) {
                    allLayout.setBackgroundColor(Color.parseColor("#FEFBBD"));
                    rightLayout.setBackgroundColor(Color.parseColor("#FEFBBD"));
                } else {
                    allLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    rightLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                }

                RoomRequests.addEpisodesToPlaylist(room.id, data.data, addPlayCallback);
                return;
            }
            
            // Several episodes: the click mark is cleared and the user picks in EpisodesActivity,
            // which receives the card, the room, the album and an episode count.
            card.isClick = false;
            Intent intent = new Intent(context, EpisodesActivity.class);
            intent.putExtra("card", card);

            // The episode count extra is -1 for every subtitle except TV series and anime.
            if (card.subtitle.equals("综艺") || card.subtitle.equals("纪录片")) {
                intent.putExtra("episodes", -1);
            } else if (card.subtitle.equals("电视剧") || card.subtitle.equals("动漫")) {
                // For TV series and anime, a nowEpisodes of 0 falls back to the paged total of the
                // response. For example, nowEpisodes 0 with paged.total 24 sends 24, and
                // nowEpisodes 12 sends 12.
                if (card.album.nowEpisodes == 0) {
                    intent.putExtra("episodes", data.paged.total);
                } else {
                    intent.putExtra("episodes", card.album.nowEpisodes);
                }
            } else if (card.subtitle.equals("娱乐") || card.subtitle.equals("资讯") || card.subtitle.equals("音乐")) {
                intent.putExtra("episodes", -1);
            } else if (card.subtitle.equals("电影")) {
                intent.putExtra("episodes", -1);
            } else {
                intent.putExtra("episodes", -1);
            }

            intent.putExtra("play_vid", 0);
            intent.putExtra("add_play", true);
            intent.putExtra("room", room);
            intent.putExtra("album", card.album.getSyrenixAlbumBean());
            context.startActivity(intent);

        }
    };

    /**
     * Shows the result of a playlist-add request as a toast. It is shared by the single-episode
     * tap path and the one-episode path in episodesCallback.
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
            // A transport error gets the same retry toast as a failed response.
            ToastUtils.show("添加失败,请稍候重试");
        }

        public void handleAddPlayResult(RoomAddPlayListResponse data) {
            super.onNext(data);
            // A failed response with code 404 gets its own failure toast. Any other null or
            // unsuccessful response gets the generic retry toast, and success gets a confirmation
            // toast.
            if (data == null || !data.success) {
                if (data != null && data.code == 404) {
                    ToastUtils.show("内容太高能,添加失败");
                    return;
                }
                ToastUtils.show("添加失败,请稍候重试");
            } else {
                ToastUtils.show("好了,大王");
            }
        }

    };

    public SearchListViewItemView(Context context) {
        super(context);
        this.context = context;
    }

    public SearchListViewItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SearchListViewItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Call after inflation and before the row is shown. It overwrites all per-card state, so a
     * reused row can be rebound with another card.
     */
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

        // Views are looked up again on every bind rather than cached.
        allLayout = findViewById(R.id.all_layout);
        rightLayout = findViewById(R.id.right_layout);
        poster = (SimpleDraweeView) findViewById(R.id.search_result_list_img);
        titleView = (TextView) findViewById(R.id.search_result_list_title);
        timeView = (TextView) findViewById(R.id.search_result_list_time);
        hosterView = (TextView) findViewById(R.id.search_result_list_hoster);
        numView = (TextView) findViewById(R.id.search_result_list_num);
        scoreIntView = (TextView) findViewById(R.id.search_result_list_score_zheng);
        scoreDecimalView = (TextView) findViewById(R.id.search_result_list_score_xiao);

        TextView tvSearchUp = (TextView) findViewById(R.id.tv_search_up);
        // The label is hidden in every other case, so a reused row does not keep a previous card's
        // UP name.
        if (isInteractive && card.source == SOURCE_UP) {
            tvSearchUp.setVisibility(VISIBLE);
            tvSearchUp.setText("UP主：" + card.upName);
        } else {
            tvSearchUp.setVisibility(GONE);
        }

        // The highlight is restored from card.isClick on each bind, so a reused row shows the new
        // card's state, not the previous one's.
        if (card.isClick) {
            allLayout.setBackgroundColor(Color.parseColor("#FEFBBD"));
            rightLayout.setBackgroundColor(Color.parseColor("#FEFBBD"));
        } else {
            allLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            rightLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        // Without a thumbnail the poster is not loaded and keeps its current image.
        if (card.photo != null && !TextUtils.isEmpty(card.photo.thumb)) {
            ImageLoader.load(card.photo.thumb, poster);
        }
        // The title is parsed as HTML, so markup in it is rendered rather than shown as text.
        titleView.setText(Html.fromHtml(card.title));
        // An empty or non-positive play count clears the text. A positive count is formatted by
        // SyrenixUtils.formatCount with a "次" suffix.
        if (TextUtils.isEmpty(card.album.playCount)) {
            numView.setText("");
        } else {
            Long pc = Long.parseLong(card.album.playCount);
            if (pc > 0) {
                numView.setText(SyrenixUtils.formatCount(pc) + "次");
            } else {
                numView.setText("");
            }
        }

        // Each category branch shows the cast line only when starring is non-empty. Variety,
        // documentary, TV series and anime show episode progress; the entertainment, news, music
        // and movie categories show the release year.
        if (card.subtitle.equals("综艺") || card.subtitle.equals("纪录片")) {
            if (card.album.starring != null && card.album.starring.length > 0) {
                hosterView.setVisibility(VISIBLE);
                hosterView.setText("参演明星：" + CardUtils.formatStarring(card.album.starring));
            } else {
                hosterView.setVisibility(GONE);
            }

            // A finished variety or documentary album shows its total episodes with "期全", and a
            // running one shows "更新至N期" from nowEpisodes. A count of 0 hides the line.
            if (card.album.isEnd == 1) {
                if (card.album.episodes == 0) {
                    timeView.setVisibility(GONE);
                } else {
                    timeView.setVisibility(VISIBLE);
                    timeView.setText(card.album.episodes + "期全");
                }
            } else {
                if (card.album.nowEpisodes == 0) {
                    timeView.setVisibility(GONE);
                } else {
                    timeView.setVisibility(VISIBLE);
                    timeView.setText("更新至" + card.album.nowEpisodes + "期");
                }
            }
        } else if (card.subtitle.equals("电视剧") || card.subtitle.equals("动漫")) {
            if (card.album.starring != null && card.album.starring.length > 0) {
                hosterView.setVisibility(VISIBLE);
                hosterView.setText("参演明星：" + CardUtils.formatStarring(card.album.starring));
            } else {
                hosterView.setVisibility(GONE);
            }
            // TV series and anime use nowEpisodes whether the album is finished or running, with
            // the "集" unit; for example, a finished album with nowEpisodes 40 shows "40集全".
            if (card.album.isEnd == 1) {
                if (card.album.nowEpisodes == 0) {
                    timeView.setVisibility(GONE);
                } else {
                    timeView.setVisibility(VISIBLE);
                    timeView.setText(card.album.nowEpisodes + "集全");
                }
            } else {
                if (card.album.nowEpisodes == 0) {
                    timeView.setVisibility(GONE);
                } else {
                    timeView.setVisibility(VISIBLE);
                    timeView.setText("更新至" + card.album.nowEpisodes + "集");
                }
            }

        } else if (card.subtitle.equals("娱乐") || card.subtitle.equals("资讯") || card.subtitle.equals("音乐")) {
            if (card.album.starring != null && card.album.starring.length > 0) {
                hosterView.setVisibility(VISIBLE);
                hosterView.setText("参演明星：" + CardUtils.formatStarring(card.album.starring));
            } else {
                hosterView.setVisibility(GONE);
            }

            // releaseDate is parsed as epoch milliseconds. Formatting gives "yyyy年MM月dd日", and the
            // first five characters keep the four-digit year plus "年".
            if (card.album.releaseDate != null) {
                timeView.setVisibility(VISIBLE);
                String date = new SimpleDateFormat("yyyy年MM月dd日").format(Long.parseLong(card.album.releaseDate));
                timeView.setText("年份：" + date.substring(0, 5));
            }
        } else if (card.subtitle.equals("电影")) {
            if (card.album.starring != null && card.album.starring.length > 0) {
                hosterView.setVisibility(VISIBLE);
                hosterView.setText("参演明星：" + CardUtils.formatStarring(card.album.starring));
            } else {
                hosterView.setVisibility(GONE);
            }

            if (card.album.releaseDate != null) {
                timeView.setVisibility(VISIBLE);
                String date = new SimpleDateFormat("yyyy年MM月dd日").format(Long.parseLong(card.album.releaseDate));
                timeView.setText("年份：" + date.substring(0, 5));
            }
        }

        // A non-integer rating such as "8.5" shows "8." in the integer view and "5" in the decimal
        // view. An integer rating appears whole, with the decimal view INVISIBLE so the layout
        // keeps its space.
        if (card.album.rating != null && card.album.rating.length() > 0) {

            if (!CardUtils.isIntegerRating(card.album.rating)) {
                // split takes a regex, hence the escaped dot.
                String[] splits = card.album.rating.split("\\.");
                scoreIntView.setText(splits[0] + ".");
                scoreDecimalView.setText(splits[1]);
                scoreDecimalView.setVisibility(VISIBLE);
            } else {
                scoreIntView.setText(card.album.rating);
                scoreDecimalView.setVisibility(INVISIBLE);
            }

        } else {
            scoreIntView.setText("");
            scoreDecimalView.setText("");
        }

        if (isInteractive) {
            allLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SyrenixUtils.reportCardClick("022", card);
                    // Media type "0" is added as a single episode at once, with the video duration
                    // or "0" when it is missing.
                    if (mediaType.equals("0")) {
                        allLayout.setBackgroundColor(Color.parseColor("#FEFBBD"));
                        RoomRequests.addSingleEpisodeToPlaylist(room.id, mediaType, mediaId, card.title, card.video.duration == null ? "0" : card.video.duration, addPlayCallback);
                    } else {
                        if (!TextUtils.isEmpty(card.album.videoType)) {
                            // For the two video type codes combined with the listed album
                            // categories, the search uses 2 as its fifth argument and returns.
                            // Every other case falls through to the same search with 1, and both
                            // deliver to episodesCallback.
                            switch (Integer.parseInt(card.album.videoType)) {
                            case VIDEO_TYPE_FIRST:
                            case VIDEO_TYPE_SECOND:
                                if (card.album.category == 1 || card.album.category == 2 || card.album.category == 5 || card.album.category == 16 || card.album.category == 1008 || card.album.category == 11) {
                                    RoomRequests.searchWithFilters(mediaType, mediaId, 2, 0, 2, 1, episodesCallback);
                                    return;
                                }
                                break;
                            }
                        }
                        RoomRequests.searchWithFilters(mediaType, mediaId, 2, 0, 1, 1, episodesCallback);
                    }
                }
            });
        } else {
            allLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SyrenixUtils.reportCardClick("042", card);
                    // Playback starts through the LetvSDK singleton with vid 0 and the card.
                    IVideo iVideo = new IVideo();
                    iVideo.setmVid(0L);
                    LetvSDK.getInstance().play(context, iVideo, false, card);
                }
            });
        }

    }

}
