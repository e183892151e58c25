/*
 * Shows an album's episodes in a horizontal list and lets the user pick one, choosing the adapter
 * and item height from the album's fields. setEpisodeData stores the episodes, album, choice card,
 * selected id and callback, then initViews binds the child views. getEpisodesShow sets the header
 * labels and picks either the compact list (getEpisodesLists) or the card layout
 * (getEpisodesCards), and each marks the episode whose id equals selectedId. Tapping an item may
 * report a cancelled play, switches the activity's vid and passes the episode to the callback.
 * Tapping the header passes the selection and album data to showAlbus, so setActivity must be
 * called before any item is tapped.
 */
package com.syrenix.ledimview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.listeners.PlaylistEditCallback;

import app.analytics.StatsReporter;
import app.util.DebugLog;
import app.util.DensityUtils;

import com.syrenix.adapter.AlbumEpisodeAdapter;
import com.syrenix.adapter.EpisodeGridAdapter;
import com.syrenix.bean.SyrenixAlbumBean;
import com.syrenix.bean.SyrenixChoiceCardBean;
import com.syrenix.bean.SyrenixEpisodeBean;
import com.syrenix.widget.horizontallist.widget.HListView;
import com.letv.android.client.activity.AlbumPlayActivity;
import com.letv.android.client.fragment.AlbumHalfControllerFragment;
import com.letv.android.young.client.R;
import com.letv.business.flow.album.AlbumPlayFlow;
import com.letv.tracker2.agnes.VideoPlay;

import java.util.ArrayList;

public class VideoEpisodesView extends LinearLayout implements View.OnClickListener {
	private Context context;
	private SyrenixAlbumBean album;
	private SyrenixChoiceCardBean choiceCard;
	/**
	 * Passed to showAlbus: -1 once the card layout is built, album.episode or nowEpisodes in list
	 * mode when nonzero, otherwise the value it already had (0 at first).
	 */
	private int selectedEpisodeNum = 0;
	private ArrayList<SyrenixEpisodeBean> episodes;
	/**
	 * Matched against each episode's id to choose the highlighted position; updated by
	 * selectEpisode and by item taps.
	 */
	private int selectedId = 0;
	/**
	 * Reset to false on every getEpisodesShow and set true only for the two album type codes;
	 * given to the card adapter as its expanded flag and to showAlbus.
	 */
	private boolean cardsEnabled;
	private TextView typeText;
	private TextView currentEpisodeText;
	private HListView episodeList;
	private EpisodeGridAdapter episodeListAdapter;
	private AlbumEpisodeAdapter cardAdapter;
	private View episodesLayout;
	public SyrenixEpisodeBean currentEpisode;
	private PlaylistEditCallback episodeCallback;
	/**
	 * Reused on every header click and refilled in a fixed order: choice card, cardsEnabled,
	 * album.
	 */
	private ArrayList<Object> params = new ArrayList<Object>();
	private AlbumPlayActivity activity;
	private static final int CHOICE_MODE_SINGLE = 0x00000001;
	private static final int ALBUM_TYPE_CODE_1 = 180001;
	private static final int ALBUM_TYPE_CODE_2 = 181031;

	public VideoEpisodesView(Context context) {
		super(context);
		this.context = context;
	}

	public VideoEpisodesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public VideoEpisodesView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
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
	 * Replaces all state and rebuilds the views each time; the views must already be inflated
	 * because initViews looks them up by id.
	 */
	public void setEpisodeData(int selectId,
			ArrayList<SyrenixEpisodeBean> episodes, SyrenixAlbumBean album,
			SyrenixChoiceCardBean choiceCard, PlaylistEditCallback callback) {
		this.episodes = episodes;
		this.album = album;
		this.choiceCard = choiceCard;
		this.selectedId = selectId;
		this.episodeCallback = callback;
		initViews();
	}

	/**
	 * Sizes items from the shorter display side, so portrait and landscape give the same height:
	 * 1080x1920 with 48dp at 144px gives (1080-144)/5.5 = 170, and the list height becomes 172.
	 */
	private void getEpisodesLists() {
		int displayWith;
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		if (width <= height)
			displayWith = width;
		else {
			displayWith = height;
		}
		int height_item = (int) ((displayWith - DensityUtils.dpToPx(context, 48.0F)) / 5.5);
		ViewGroup.LayoutParams params = episodeList.getLayoutParams();
		params.height = height_item + 2;
		episodeList.setLayoutParams(params);
		// The adapter is kept across calls and set on the list again, so the list binds to the new
		// data.
		if (episodeListAdapter == null) {
			episodeListAdapter = new EpisodeGridAdapter(context, episodes);
			episodeList.setAdapter(episodeListAdapter);
		} else {
			episodeListAdapter.setDatas(episodes);
			episodeList.setAdapter(episodeListAdapter);
		}
		// The loop doesn't stop at a match, so if ids repeat the last match wins; with no match,
		// currentEpisode and the callback keep their previous state.
		for (int i = 0; i < episodes.size(); i++) {
			if (episodes.get(i).id == selectedId) {
				episodeListAdapter.setSelectedPosition(i);
				currentEpisode = episodes.get(i);
				episodeListAdapter.notifyDataSetChanged();
				episodeList.setSelection(i);
				episodeCallback.setDescription(currentEpisode);
			}
		}
	}

	/**
	 * Positions come from the list that is passed in, so it must be in the same order as the
	 * adapter's data; either adapter, or both, may be updated.
	 */
	public void selectEpisode(int id, ArrayList<SyrenixEpisodeBean> albums) {
		if (episodeListAdapter != null) {
			for (int i = 0; i < albums.size(); i++) {
				if (albums.get(i).id == id) {
					episodeListAdapter.setSelectedPosition(i);
					episodeListAdapter.notifyDataSetChanged();
					this.selectedId = id;
					currentEpisode = albums.get(i);
					episodeList.setSelection(i);
					episodeCallback.setDescription(currentEpisode);
				}
			}
		}

		if (cardAdapter != null) {
			for (int i = 0; i < albums.size(); i++) {
				if (albums.get(i).id == id) {
					cardAdapter.setSelectedPosition(i);
					cardAdapter.notifyDataSetChanged();
					this.selectedId = id;
					currentEpisode = albums.get(i);
					episodeList.setSelection(i);
				}
			}
		}
		// Runs even when no id matched, and then reports the episode that was already current.
		if (currentEpisode != null) {
			episodeCallback.setDescription(currentEpisode);
		}
	}

	/**
	 * 初始化视图，剧集的选择通过回调去处理
	 */
	private void initViews() {
		episodesLayout = findViewById(R.id.video_episodes_layout);
		typeText = (TextView) findViewById(R.id.video_type);
		currentEpisodeText = (TextView) findViewById(R.id.video_current_episode);
		episodeList = (HListView) findViewById(R.id.horizontal_listview);
		episodesLayout.setOnClickListener(this);
		currentEpisodeText.setOnClickListener(this);
		episodeList.setChoiceMode(CHOICE_MODE_SINGLE);
		// Must run after the lookups above because it writes to typeText, currentEpisodeText and
		// the list's layout params.
		getEpisodesShow();
		episodeList
				.setOnItemClickListener(new com.syrenix.widget.horizontallist.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(
							com.syrenix.widget.horizontallist.widget.AdapterView<?> parent,
							View view, int position, long id) {
						// The position indexes episodes directly, so each adapter's data must be
						// the same list. If both adapters exist, both branches run, but the play
						// is cancelled and the vid is switched only once.
						if (cardAdapter != null) {
							reportPlayCancel();
							cardAdapter.setSelectedPosition(position);
							currentEpisode = episodes.get(position);
							cardAdapter.notifyDataSetChanged();
							activity.setVid(episodes.get(position).id, 0L);
							selectedId = episodes.get(position).id;
						}
						if (episodeListAdapter != null) {
							if (cardAdapter == null)
								reportPlayCancel();
							episodeListAdapter.setSelectedPosition(position);
							episodeListAdapter.notifyDataSetChanged();
							currentEpisode = episodes.get(position);
							if (cardAdapter == null)
								activity.setVid(episodes.get(position).id, 0L);
							selectedId = episodes.get(position).id;
						}
						if (currentEpisode != null) {
							episodeCallback.addPlayListEpisode(currentEpisode);
							episodeCallback.setDescription(currentEpisode);
						}
					}
				});

	}

	/**
	 * Reports only when the flow, the fragment and its seek bar all exist and progress is not 100;
	 * the current progress goes to the tracker's cancel before the report is sent. Item taps call
	 * this before setVid, so it reports on the play being left.
	 */
	private void reportPlayCancel() {
		DebugLog.error("reportPlayCancelEvent");
		AlbumHalfControllerFragment halfControllerFragment = activity
				.getHalfControllerFragment();
		AlbumPlayFlow play = activity.getFlow();

		if (play != null && halfControllerFragment != null
				&& halfControllerFragment.getmSeekBar() != null
				&& halfControllerFragment.getmSeekBar().getProgress() != 100) {
			VideoPlay videoPlayTracker = play.getCommonVideoPlay(false);
			videoPlayTracker.cancel(halfControllerFragment.getmSeekBar()
					.getProgress());
			StatsReporter.reportVideoPlayCde(videoPlayTracker);

		}
	}

	/**
	 * Card mode uses a fixed 115dp height, and setting selectedEpisodeNum to -1 tells showAlbus
	 * that no episode count applies.
	 */
	private void getEpisodesCards() {
		selectedEpisodeNum = -1;
		ViewGroup.LayoutParams params = episodeList.getLayoutParams();
		params.height = DensityUtils.dpToPx(context, 115.0F);
		if (cardAdapter == null) {
			cardAdapter = new AlbumEpisodeAdapter(context, episodes,
					cardsEnabled);
			episodeList.setAdapter(cardAdapter);
		} else {
			cardAdapter.setDatas(episodes);
			episodeList.setAdapter(cardAdapter);
			// An existing adapter gets the flag through its expanded field, and a new one gets it
			// through its constructor.
			cardAdapter.expanded = cardsEnabled;
			cardAdapter.notifyDataSetChanged();
		}

		// Same last-match rule as the list layout, but the callback's setDescription isn't called
		// here.
		for (int i = 0; i < episodes.size(); i++) {
			if (episodes.get(i).id == selectedId) {
				cardAdapter.setSelectedPosition(i);
				currentEpisode = episodes.get(i);
				cardAdapter.notifyDataSetChanged();
				episodeList.setSelection(i);
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onClick(View v) {
		// Both header views send the same data: the episode number, the selected id and params.
		switch (v.getId()) {
		case R.id.video_episodes_layout:
		case R.id.video_current_episode:
			params.clear();
			params.add(choiceCard);
			params.add(cardsEnabled);
			params.add(album);
			episodeCallback
					.showAlbus(selectedEpisodeNum, selectedId, params);
			break;

		default:
			break;
		}
	}

	/**
	 * Decision order: varietyShow 1 always gives cards. Otherwise only the two album type codes
	 * enable cards mode, and within them only category 2 or 5 gets the compact list. Every other
	 * combination gets cards with the episode count, or a fallback label when the count is 0.
	 */
	private void getEpisodesShow() {
		cardsEnabled = false;
		switch (album.varietyShow) {
		case 1:
			typeText.setText("专辑列表");
			if (album.episode != 0) {
				currentEpisodeText.setText(album.episode + "");
			} else {
				currentEpisodeText.setText("更多");
			}
			getEpisodesCards();
			break;
		default:
			if (album.albumType != null && !album.albumType.equals("null")) {
				int albumTypeCode = -1;
				// Keeps the last key the map yields, which for a single-entry map is its only key;
				// with no keys the code stays -1 and the default branch runs.
				for (Integer code : album.albumType.keySet()) {
					albumTypeCode = code;
				}
				switch (albumTypeCode) {
				case ALBUM_TYPE_CODE_1:
				case ALBUM_TYPE_CODE_2:
					cardsEnabled = true;
					if (album.getCategory() == 1) {
						typeText.setText("正片");
						if (album.episode != 0) {
							currentEpisodeText.setText(album.episode + "");
						} else {
							currentEpisodeText.setText("更多");
						}
						getEpisodesCards();
					} else if (album.getCategory() == 2
							|| album.getCategory() == 5) {
						typeText.setText("剧集");
						// Ended series show the total episode count and ongoing ones show the
						// latest episode; selectedEpisodeNum is set only when that count is
						// nonzero.
						if (album.isEnd == 1) {
							currentEpisodeText.setText(album.episode + "集全");
							getEpisodesLists();
							if (album.episode != 0)
								selectedEpisodeNum = album.episode;
						} else {
							currentEpisodeText.setText("更新至"
									+ album.nowEpisodes + "集");
							getEpisodesLists();
							if (album.nowEpisodes != 0)
								selectedEpisodeNum = album.nowEpisodes;
						}
					} else if (album.getCategory() == 11) {
						typeText.setText("往期列表");
						String updateTime = album.nowIssue + "";
						// An 8-character issue value is split 4+2+2 with dashes, so 12345678
						// becomes 1234-56-78; values of any other length are shown as they are.
						if (updateTime != null && updateTime.length() == 8) {
							if (album.isEnd == 1) {
								currentEpisodeText.setText(album.episode + "期全");
							} else {
								String year = updateTime.substring(0, 4);
								String month = updateTime.substring(4, 6);
								String day = updateTime.substring(6,
										updateTime.length());

								currentEpisodeText.setText("更新至" + year + "-"
										+ month + "-" + day + "期");
							}
						} else {
							if (album.isEnd == 1) {
								currentEpisodeText.setText(updateTime + "期全");
							} else {
								currentEpisodeText.setText("更新至" + updateTime
										+ "期");
							}
						}
						getEpisodesCards();
					} else {
						typeText.setText("相关视频");
						if (album.episode != 0) {
							currentEpisodeText.setText(album.episode + "");
						} else {
							currentEpisodeText.setText("更多");
						}
						getEpisodesCards();
					}
					break;

				default:
					typeText.setText("相关视频");
					if (album.episode != 0) {
						currentEpisodeText.setText(album.episode + "");
					} else {
						currentEpisodeText.setText("更多");
					}
					getEpisodesCards();
					break;
				}
			} else {
				typeText.setText("相关视频");
				if (album.episode != 0) {
					currentEpisodeText.setText(album.episode + "");
				} else {
					currentEpisodeText.setText("更多");
				}
				getEpisodesCards();
			}
			break;
		}
	}
}
