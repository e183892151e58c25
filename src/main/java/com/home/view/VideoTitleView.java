/*
 * Shows a video's title, a collapsible description and a play-count line. onFinishInflate binds
 * the child views and creates the PlayCountHelper, so every setter needs inflation to be finished.
 * setAlbumInfo, setDescription and setCardInfo fill the texts and register a pre-draw listener on
 * the short description. The last two also request counts with this view as listener, and
 * OnHttpResponse writes the formatted play count. Tapping the description area swaps the short
 * text for the long one.
 */
package com.home.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.home.protocol.ALBUM;
import com.home.protocol.CARD;
import com.home.protocol.EPISODE;
import com.home.protocol.MediasMediaSubmediaCountsGetApi;
import com.letv.android.young.client.R;
import http.HttpResponse;
import http.HttpResponseListener;
import util.DisplayUtils;
import model.PlayCountHelper;
import common.Logger;

public class VideoTitleView extends LinearLayout implements OnClickListener, HttpResponseListener {

	Context context;
	private TextView titleText;
	private TextView numText;
	private TextView introduceLongText;
	private ImageView moreIcon;
	TextView introduceText;
	View introduceLayout;

	private PlayCountHelper playCountHelper;

	private ALBUM album;
	private String albumId;
	private CARD card;

	public VideoTitleView(Context context) {
		super(context);
		this.context = context;
	}

	public VideoTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@TargetApi(11)
	public VideoTitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		initViews();
	}

	/**
	 * Empty or null name and description leave the old text in place; must run before
	 * setDescription, which reads album.id and albumId.
	 */
	public void setAlbumInfo(ALBUM album, String albumId) {
		this.album = album;
		this.albumId = albumId;

		if (album.nameCn != null && album.nameCn.length() > 0) {
			titleText.setText(album.nameCn);
		}
		if (album.description != null && album.description.length() > 0) {
			introduceText.setText(album.description);
			introduceText.setVisibility(View.VISIBLE);
			moreIcon.setImageResource(R.drawable.drop_down);
			introduceLongText.setVisibility(View.GONE);
			introduceLongText.setText(album.description);
		}

		registerPreDrawListener();
	}

	/**
	 * Adds a new PreDrawListener on every call.
	 */
	private void registerPreDrawListener() {
		ViewTreeObserver vto = introduceText.getViewTreeObserver();
		vto.addOnPreDrawListener(new PreDrawListener(this));
	}

	/**
	 * A null episode does nothing, so no count request is sent.
	 */
	public void setDescription(EPISODE episode) {
		if (episode != null) {
			Logger.debug("hjk setDescription==== getPlayCounts");
			if (episode.description != null && episode.description.length() > 0) {
				introduceText.setText(episode.description);
				introduceLongText.setText(episode.description);
			}
			registerPreDrawListener();
			playCountHelper.requestCounts(this, albumId, album.id, "" + episode.id);
		}
	}

	public void setCardInfo(CARD card, String path) {
		this.card = card;

		if (card.title != null && card.title.length() > 0) {
			titleText.setText(card.title);
			introduceText.setText("描述:" + card.title);
			introduceLongText.setText("描述:" + card.title);
		}

		registerPreDrawListener();

		// The id passed is the text after the last slash: "a/b/123" gives "123"; with no slash,
		// lastIndexOf returns -1, +1 gives 0, and the whole path is used.
		playCountHelper.requestCounts(this, path, "0", path.substring(path.lastIndexOf("/") + 1, path.length()));
	}

	private void initViews() {
		playCountHelper = new PlayCountHelper(context);

		introduceLayout = findViewById(R.id.video_introduce_layout);
		titleText = (TextView) findViewById(R.id.video_title);
		numText = (TextView) findViewById(R.id.video_num);
		introduceText = (TextView) findViewById(R.id.video_introduce);
		introduceLongText = (TextView) findViewById(R.id.video_introduce_long);
		moreIcon = (ImageView) findViewById(R.id.video_more_introduce);

		introduceLayout.setOnClickListener(this);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		// Integer division comes first: width 1080 gives 1080 / 3 * 2 = 720.
		titleText.setMaxWidth(width / 3 * 2);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.video_introduce_layout:
			// Each tap flips which of the short and long texts is visible and switches the arrow
			// icon.
			if (introduceText.getVisibility() == View.VISIBLE) {
				introduceText.setVisibility(View.GONE);
				introduceLongText.setVisibility(View.VISIBLE);
				moreIcon.setImageResource(R.drawable.drop_up);
			} else {
				introduceText.setVisibility(View.VISIBLE);
				introduceLongText.setVisibility(View.GONE);
				moreIcon.setImageResource(R.drawable.drop_down);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void OnHttpResponse(HttpResponse response) {
		if (response.getClass() == MediasMediaSubmediaCountsGetApi.class) {
			MediasMediaSubmediaCountsGetApi plistApi = (MediasMediaSubmediaCountsGetApi) response;
			if (plistApi.response.success) {
				if (playCountHelper.counts.plist_play_count != 0) {
					numText.setText(DisplayUtils.formatCount(playCountHelper.counts.plist_play_count) + "次观看");
				}
			}
		}
	}

}
