/*
 * Shows an album's episodes in a horizontal list, choosing between a name-list adapter and a card
 * adapter from the album's fields. setData stores the episodes, album, card and current episode
 * id, then initViews binds the child views and getEpisodesShow sets the header labels and picks
 * the adapter path. Both paths highlight the episode whose id equals currentEpisodeId and store it
 * in the public episode field. selectEpisode later moves that highlight on whichever adapters
 * already exist. Tapping the header posts a Message on the default EventBus with the current
 * index, the id, and the card, showCards and album.
 */
package com.home.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.notify.eventbus.EventBus;
import com.home.adapter.CardEpisodeAdapter;
import com.home.adapter.HorizontalEpisodeAdapter;
import com.home.protocol.ALBUM;
import com.home.protocol.CARD;
import com.home.protocol.ENUM_CHANNEL_TYPE;
import com.home.protocol.EPISODE;
import com.letv.android.client.activity.AlbumPlayActivity;
import com.letv.android.client.fragment.AlbumHalfControllerFragment;
import com.letv.android.young.client.R;
import com.letv.business.flow.album.AlbumPlayFlow;
import com.letv.tracker2.agnes.VideoPlay;
import com.widget.HorizontalList.widget.HListView;
import report.PlayReporter;
import util.DisplayUtils;
import common.Logger;

import java.util.ArrayList;

public class VideoEpisodesView extends LinearLayout implements OnClickListener {

	private Context context;
	/**
	 * Matched against the parsed album.albumType in getEpisodesShow; either value takes the only
	 * branch that sets showCards to true.
	 */
	private static final int ALBUM_TYPE_SERIES = 180001;
	private static final int ALBUM_TYPE_SERIES_ALT = 181031;
	/**
	 * Passed to HListView.setChoiceMode in initViews.
	 */
	private static final int CHOICE_MODE_SINGLE = 1;

	private TextView typeText;
	private TextView currentEpisodeText;
	private HListView listView;
	private View episodesLayout;

	HorizontalEpisodeAdapter horizontalAdapter;
	CardEpisodeAdapter cardAdapter;

	ArrayList<EPISODE> episodes;
	private ALBUM album;
	private CARD card;
	private boolean showCards;

	/**
	 * Sent as arg1 of the header-click message; getEpisodesCards sets it to -1, and the list path
	 * sets it to album.episode or album.nowEpisodes rather than to a position in episodes.
	 */
	private int currentEpisodeIndex = 0;
	/**
	 * Compared with EPISODE.id to find the highlighted entry; selectEpisode changes it only when a
	 * matching id is found.
	 */
	int currentEpisodeId = 0;

	/**
	 * Cleared and refilled by each getEpisodesLists call, and the same instance is handed to the
	 * list adapter.
	 */
	private ArrayList<String> episodeNames = new ArrayList<String>();
	/**
	 * Reused for every click: it is cleared and refilled, so each posted message carries the same
	 * list instance.
	 */
	private ArrayList<Object> eventArgs = new ArrayList<Object>();

	/**
	 * Last episode matched by id; stays null until a match is found.
	 */
	public EPISODE episode;

	AlbumPlayActivity activity;

	public VideoEpisodesView(Context context) {
		super(context);
		this.context = context;
	}

	public VideoEpisodesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@TargetApi(11)
	public VideoEpisodesView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

	}

	public void setActivity(AlbumPlayActivity activity) {
		this.activity = activity;
	}

	/**
	 * Calls initViews directly, so the layout must already be inflated; each call looks up the
	 * views again, resets listeners and reruns the adapter choice.
	 */
	public void setData(int episodeId, ArrayList<EPISODE> episodes, ALBUM album, CARD card) {
		this.episodes = episodes;
		this.album = album;
		this.card = card;
		currentEpisodeId = episodeId;
		initViews();
	}

	/**
	 * Row height comes from the shorter screen side: at 1080x1920 with 48dp = 144px, (1080 - 144)
	 * / 5.5 = 170.18, cast to 170, so the list is 172px high.
	 */
	private void getEpisodesLists() {
		EPISODE tmp;

		episodeNames.clear();
		for (int i = 0; i < episodes.size(); i++) {
			tmp = episodes.get(i);
			episodeNames.add(tmp.episode);
		}

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();

		// Using the shorter side keeps the item size the same in portrait and landscape.
		int standardWidth = (width <= height) ? width : height;
		int itemWidth = (int) ((standardWidth - DisplayUtils.dipToPx(context, 48.0F)) / 5.5);

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = itemWidth + 2;
		listView.setLayoutParams(params);

		// The adapter is kept across calls and given the new lists, so its selected index survives
		// until the loop below changes it.
		if (horizontalAdapter == null) {
			horizontalAdapter = new HorizontalEpisodeAdapter(context, episodeNames, episodes);
			listView.setAdapter(horizontalAdapter);
		} else {
			horizontalAdapter.names = episodeNames;
			horizontalAdapter.episodes = episodes;
			horizontalAdapter.notifyDataSetChanged();
			listView.setAdapter(horizontalAdapter);
		}

		// The loop has no break, so if ids repeat the last match wins; with no match, the earlier
		// selection and episode are left as they were.
		for (int i = 0; i < episodes.size(); i++) {
			tmp = episodes.get(i);
			if (tmp.id == currentEpisodeId) {
				horizontalAdapter.setSelectedIndex(i);
				episode = episodes.get(i);
				horizontalAdapter.notifyDataSetChanged();
				listView.setSelection(i);
			}
		}
	}

	/**
	 * Searches the passed list, not the stored one, and updates each adapter that exists; if
	 * neither adapter has been created yet, nothing changes.
	 */
	public void selectEpisode(int episodeId, ArrayList<EPISODE> episodes) {
		EPISODE tmp;
		if (horizontalAdapter != null) {
			for (int i = 0; i < episodes.size(); i++) {
				tmp = episodes.get(i);
				if (tmp.id == episodeId) {
					horizontalAdapter.setSelectedIndex(i);
					horizontalAdapter.notifyDataSetChanged();
					currentEpisodeId = episodeId;
					this.episode = episodes.get(i);
					listView.setSelection(i);
				}
			}
		}
		if (cardAdapter != null) {
			for (int i = 0; i < episodes.size(); i++) {
				tmp = episodes.get(i);
				if (tmp.id == episodeId) {
					cardAdapter.setSelectedIndex(i);
					cardAdapter.notifyDataSetChanged();
					currentEpisodeId = episodeId;
					this.episode = episodes.get(i);
					listView.setSelection(i);
				}
			}
		}

	}

	private void initViews() {
		episodesLayout = findViewById(R.id.video_episodes_layout);
		typeText = (TextView) findViewById(R.id.video_type);
		currentEpisodeText = (TextView) findViewById(R.id.video_current_episode);
		listView = (HListView) findViewById(R.id.horizontal_listview);

		episodesLayout.setOnClickListener(this);
		currentEpisodeText.setOnClickListener(this);

		// Single choice mode, so at most one item is checked at a time.
		listView.setChoiceMode(CHOICE_MODE_SINGLE);
		getEpisodesShow();
		listView.setOnItemClickListener(new EpisodeItemClickListener(this));
	}

	/**
	 * Reports a play cancel with the seek bar progress only when the flow, fragment and seek bar
	 * exist and progress is not 100; setActivity must have been called first, because activity is
	 * used without a check.
	 */
	final void reportPlayCancel() {
		Logger.debug("reportPlayCancelEvent");
		AlbumHalfControllerFragment halfControllerFragment = activity.getHalfControllerFragment();
		AlbumPlayFlow mFlow = activity.getFlow();
		if (mFlow != null && halfControllerFragment != null && halfControllerFragment.getmSeekBar() != null
				&& halfControllerFragment.getmSeekBar().getProgress() != 100) {
			VideoPlay play = mFlow.getCommonVideoPlay(false);
			play.cancel(halfControllerFragment.getmSeekBar().getProgress());
			PlayReporter.report(play);
		}
	}

	/**
	 * Card mode sets the index to -1, so header clicks in this mode send -1 as arg1; the height is
	 * fixed at 115dp instead of the width-based size of the list path.
	 */
	private void getEpisodesCards() {
		currentEpisodeIndex = -1;
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = DisplayUtils.dipToPx(context, 115.0F);
		// An existing adapter is reused and also given the current showCards flag, which depends
		// on the branch taken in getEpisodesShow.
		if (cardAdapter == null) {
			cardAdapter = new CardEpisodeAdapter(context, episodes, showCards);
			listView.setAdapter(cardAdapter);
		} else {
			cardAdapter.episodes = episodes;
			cardAdapter.showCards = showCards;
			cardAdapter.notifyDataSetChanged();
			listView.setAdapter(cardAdapter);
		}

		for (int i = 0; i < episodes.size(); i++) {
			EPISODE tmp = episodes.get(i);
			if (tmp.id == currentEpisodeId) {
				cardAdapter.setSelectedIndex(i);
				episode = episodes.get(i);
				cardAdapter.notifyDataSetChanged();
				listView.setSelection(i);
			}
		}

	}

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.video_episodes_layout:
		case R.id.video_current_episode:
			Message msg = new Message();
			msg.what = 10008;
			msg.arg1 = currentEpisodeIndex;
			msg.arg2 = currentEpisodeId;
			eventArgs.clear();
			eventArgs.add(card);
			eventArgs.add(showCards);
			eventArgs.add(album);
			msg.obj = eventArgs;
			EventBus.getDefault().post(msg);

			break;

		default:
			break;
		}
	}

	/**
	 * The list path (getEpisodesLists) runs only for the two series album types with a TV or
	 * CARTOON category; every other case ends in getEpisodesCards.
	 */
	private void getEpisodesShow() {
		// varietyShow 1 always uses cards and returns early.
		showCards = false;
		switch (album.varietyShow) {
		case 1:
			typeText.setText("专辑列表");
			if (album.episode != 0) {
				currentEpisodeText.setText("" + album.episode);
			} else {
				currentEpisodeText.setText("更多");
			}
			getEpisodesCards();
			return ;

		default:
			break;
		}

		// A literal text "null" skips parsing and falls to the generic card branch; any other
		// value must give a string that Integer.parseInt accepts, or it throws
		// NumberFormatException.
		if (!album.albumType.equals("null")) {
			switch (Integer.parseInt(DisplayUtils.toNumberString(album.albumType))) {
			case ALBUM_TYPE_SERIES:
			case ALBUM_TYPE_SERIES_ALT:
				showCards = true;
				if (Integer.parseInt(DisplayUtils.toNumberString(album.category)) == ENUM_CHANNEL_TYPE.FILM.value()) {
					typeText.setText("正片");
					if (album.episode != 0) {
						currentEpisodeText.setText("" + album.episode);
					} else {
						currentEpisodeText.setText("更多");
					}
					getEpisodesCards();

				} else if (Integer.parseInt(DisplayUtils.toNumberString(album.category)) == ENUM_CHANNEL_TYPE.TV.value()
						|| Integer.parseInt(DisplayUtils.toNumberString(album.category)) == ENUM_CHANNEL_TYPE.CARTOON.value()) {
					typeText.setText("剧集");
					// A finished album (isEnd 1) labels the total episode count; otherwise the
					// label shows nowEpisodes.
					if (album.isEnd == 1) {
						currentEpisodeText.setText(album.episode + "集全");
						getEpisodesLists();
						if (album.episode != 0) {
							// Set only when the count is nonzero; otherwise the index keeps its
							// earlier value.
							currentEpisodeIndex = album.episode;
						}
					} else {
						currentEpisodeText.setText("更新至" + album.nowEpisodes + "集");
						getEpisodesLists();
						if (album.nowEpisodes != 0) {
							currentEpisodeIndex = album.nowEpisodes;
						}
					}
				} else if (Integer.parseInt(DisplayUtils.toNumberString(album.category)) == ENUM_CHANNEL_TYPE.VARIETY.value()) {
					typeText.setText("往期列表");
					String tmpStr = "" + album.nowIssue;
					// An 8-character nowIssue is split 4-2-2 with dashes, for example 12345678
					// becomes 1234-56-78; other lengths are shown as they are.
					if (tmpStr != null && tmpStr.length() == 8) {
						if (album.isEnd == 1) {
							currentEpisodeText.setText(album.episode + "期全");
						} else {
							String year = tmpStr.substring(0, 4);
							String month = tmpStr.substring(4, 6);
							String day = tmpStr.substring(6, tmpStr.length());
							currentEpisodeText.setText("更新至" + year + "-" + month + "-" + day + "期");
						}
					} else {
						if (album.isEnd == 1) {
							currentEpisodeText.setText(tmpStr + "期全");
						} else {
							currentEpisodeText.setText("更新至" + tmpStr + "期");
						}
					}

					getEpisodesCards();

				} else {
					typeText.setText("相关视频");
					if (album.episode != 0) {
						currentEpisodeText.setText("" + album.episode);
					} else {
						currentEpisodeText.setText("更多");
					}
					getEpisodesCards();
				}
				break;

			default:
				typeText.setText("相关视频");
				if (album.episode != 0) {
					currentEpisodeText.setText("" + album.episode);
				} else {
					currentEpisodeText.setText("更多");
				}
				getEpisodesCards();
				break;
			}

		} else {
			typeText.setText("相关视频");
			if (album.episode != 0) {
				currentEpisodeText.setText("" + album.episode);
			} else {
				currentEpisodeText.setText("更多");
			}
			getEpisodesCards();
		}
	}

}
