/*
 * Turns one search-result CARD into a list row and reacts to the HTTP replies the row receives as
 * a listener. bind parses the media type and id out of the card link, then bindViews fills the
 * thumbnail, title, play count and duration and picks one of two click listeners by showEpisodes.
 * OnHttpResponse reads episode results from the shared episodeData loader. One episode highlights
 * the row and adds it to the room playlist through reporter; several episodes open
 * EpisodesActivity. A playlist-post reply only shows a toast on success.
 */
package com.home.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import utils.DisplayUtils;
import http.HttpResponse;
import http.HttpResponseListener;
import data.EpisodeListLoader;
import data.PlaylistHelper;
import ui.ToastUtil;

import com.app.SyreNixApplication;
import com.home.activity.EpisodesActivity;
import com.home.protocol.CARD;
import com.home.protocol.MediasMediaSubmediaEpisodesGetApi;
import com.home.protocol.ROOM;
import com.home.protocol.RoomsRoomPlaylistPostApi;
import com.letv.android.young.client.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SearchRelatedListViewItemView extends LinearLayout implements HttpResponseListener {

    View allLayout;
    CARD card;
    /**
     * Chosen per bind; selects which click listener bindViews installs on the row.
     */
    private boolean showEpisodes;
    private ROOM room;
    /**
     * Kept as a field across responses; only the two series subtitles in OnHttpResponse reassign
     * it, so other branches send whatever an earlier response left (false initially).
     */
    private boolean isPositive;
    private Drawable defaultBackground;
    /**
     * Makes bindViews capture the row's original background only once, so a later rebind can
     * restore it after OnHttpResponse has painted the highlight colour.
     */
    private boolean defaultBackgroundSaved;
    private PlaylistHelper reporter;
    private EpisodeListLoader episodeData;
    Context context;
    String mediaType;
    String mediaId;
    private ImageView image;
    private TextView title;
    private TextView playCountView;
    private TextView lengthView;
    private static final int POSITIVE_TYPE_1 = 180001;
    private static final int POSITIVE_TYPE_2 = 181031;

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
    }

    /**
     * Must run after inflation, since bindViews looks up child views by id; card.link is expected
     * to start with the medias prefix and contain at least one further slash.
     */
    public void bind(CARD card, boolean showEpisodes, ROOM room) {
        this.card = card;
        this.showEpisodes = showEpisodes;
        this.room = room;

        // 初始化数据
        String tmp = card.link.replaceAll("app://medias/", "");
        mediaType = tmp.substring(0, tmp.indexOf("/"));
        // Takes the text after the last slash, so the same link yields mediaId "9".
        mediaId = card.link.substring(card.link.lastIndexOf("/") + 1,
                card.link.length());

        // 绑定界面
        bindViews();
    }

    private void bindViews() {
        // Both helpers are recreated on every bind, so a recycled row never keeps the previous
        // card's loader or reporter.
        reporter = new PlaylistHelper(context);
        episodeData = new EpisodeListLoader(context);
        allLayout = this.findViewById(R.id.all_layout);
        if (!defaultBackgroundSaved) {
            defaultBackground = allLayout.getBackground();
            defaultBackgroundSaved = true;
        }
        // Restores the saved background on every bind, undoing any highlight set for an earlier
        // card.
        allLayout.setBackgroundDrawable(defaultBackground);
        image = (ImageView) this
                .findViewById(R.id.search_result_list_img);
        title = (TextView) this
                .findViewById(R.id.search_result_list_title);
        playCountView = (TextView) this
                .findViewById(R.id.search_result_list_num);
        lengthView = (TextView) this
                .findViewById(R.id.search_result_list_length);


        if (card.photo != null && card.photo.thumb.length() > 0) {
            // The URL kept in the view tag skips a reload when a recycled row shows the same
            // thumbnail again.
            if (!card.photo.thumb.equals(image.getTag())) {
                image.setTag(card.photo.thumb);
                ImageLoader.getInstance().displayImage(
                        card.photo.thumb, image, SyreNixApplication.fallbackImageOptions);
            }
        } else {
            // Clearing the tag makes a later card with a real thumbnail load it instead of
            // matching a stale URL.
            image.setTag(null);
            image.setImageResource(R.drawable.default_image);
        }
        title.setText(card.title);

        // card.video is dereferenced here without a null check, so every bound card needs a video
        // object.
        setPlayCount(playCountView, card.video.playCount);
        if (card.video.duration != null) {
            lengthView.setVisibility(View.VISIBLE);
            lengthView.setText(DisplayUtils.formatDuration(card.video.duration));
        } else {
            lengthView.setVisibility(View.GONE);
        }
        if (showEpisodes) {
            allLayout.setOnClickListener(new SearchRelatedEpisodesClickListener(this));
        } else {
            allLayout.setOnClickListener(new SearchRelatedPlayClickListener(this));
        }
    }

    /**
     * Falls back to a duration of "0" when the card has no video or no duration, so addVideo
     * always gets a non-null duration string.
     */
    private void reportPlay(String vid, String aid) {
        if (card.video == null || card.video.duration == null)
            reporter.addVideo(SearchRelatedListViewItemView.this, room.id, vid,
                    aid, card.title, "0");
        else
            reporter.addVideo(SearchRelatedListViewItemView.this, room.id, vid,
                    aid, card.title, card.video.duration);
    }

    private void setPlayCount(TextView countView, String playCount) {
        // A literal "null" string hides the count; any other value must parse as a long or
        // parseLong throws NumberFormatException.
        if (playCount.equals("null")) {
            countView.setVisibility(View.GONE);
        } else {
            countView.setVisibility(View.VISIBLE);
            Long tmp = Long.parseLong(playCount);
            // A count of 0 or less keeps the view visible but blank.
            if (tmp > 0) {
                countView.setText(DisplayUtils.formatCount(tmp) + "次");
            } else {
                countView.setText("");
            }
        }
    }

    @Override
    public void OnHttpResponse(HttpResponse response) {
        // Compares exact classes, so a subclass of either API type falls through both branches and
        // is ignored.
        if (response.getClass() == MediasMediaSubmediaEpisodesGetApi.class) {
            MediasMediaSubmediaEpisodesGetApi r = (MediasMediaSubmediaEpisodesGetApi) response;
            // 是否有数据
            if (!r.response.success || episodeData.episodes.size() == 0)
                return;

            if (episodeData.episodes.size() == 1) {
                // Highlights the row to mark that its single episode is being added to the
                // playlist, which passes this view as the listener.
                allLayout.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FEFBBD")));
                reporter.addEpisodes(SearchRelatedListViewItemView.this, room.id, episodeData.episodes);
            } else {
                Intent in = new Intent(context, EpisodesActivity.class);
                in.putExtra("card", card);
                // Every subtitle branch except the two series types sends -1 as the episode count.
                if (card.subtitle.equals("综艺")
                        || card.subtitle.equals("纪录片")) {
                    in.putExtra("episodes", -1);
                } else if (card.subtitle.equals("电视剧")
                        || card.subtitle.equals("动漫")) {

                    // 正片/片花
                    isPositive = false;
                    if (episodeData.episodes.get(0).videoType != null) {
                        // isPositive is a field and changes only when videoType is present.
                        // Otherwise false is sent.
                        switch (Integer.parseInt(DisplayUtils.toNumberString(episodeData.episodes.get(0).videoType))) {
                            case POSITIVE_TYPE_1:  // 正片
                            case POSITIVE_TYPE_2:   // 正片2
                                isPositive = true;
                                break;
                            default:      // 非正片
                                isPositive = false;
                                break;
                        }
                    }
                    // A zero nowEpisodes falls back to the server total, e.g. nowEpisodes 0 and
                    // paged.total 40 send 40.
                    if (card.album.nowEpisodes == 0) {
                        in.putExtra("episodes", r.response.paged.total);
                    } else {
                        in.putExtra("episodes", card.album.nowEpisodes);
                    }
                } else if (card.subtitle.equals("娱乐")
                        || card.subtitle.equals("资讯") || card.subtitle.equals("音乐")) {

                    in.putExtra("episodes", -1);
                } else if (card.subtitle.equals("电影")) {
                    in.putExtra("episodes", -1);
                } else {
                    in.putExtra("episodes", -1);
                }
                in.putExtra("play_vid", 0);
                in.putExtra("add_play", true);
                in.putExtra("room", room);
                in.putExtra("album", card.album);
                in.putExtra("is_positive", isPositive);
                context.startActivity(in);
            }
        } else if (response.getClass() == RoomsRoomPlaylistPostApi.class) {
            RoomsRoomPlaylistPostApi r = (RoomsRoomPlaylistPostApi) response;
            if (!r.response.success) {
                return;
            }

            // Shown only when the playlist post succeeds; failures return silently.
            ToastUtil.show("新节目，get");

        }
    }
}
