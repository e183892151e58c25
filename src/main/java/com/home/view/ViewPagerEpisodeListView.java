/*
 * Shows one 50-item page of an episode grid. setParams stores the paging, selection and choice
 * settings, then initViews creates an EpisodeListLoader, sets single or multiple choice and
 * requests the page. OnHttpResponse copies the loader's list into the public episodes field and
 * calls fillEpisodeGrid, which builds the page's number labels, fills the adapter and highlights
 * the episode whose id matches episodeId.
 */
package com.home.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.home.adapter.EpisodeGridAdapter;
import com.home.protocol.EPISODE;
import com.home.protocol.MediasMediaSubmediaEpisodesGetApi;
import com.home.protocol.ROOM;
import com.letv.android.young.client.R;
import http.HttpResponse;
import http.HttpResponseListener;
import model.EpisodeListLoader;

import java.util.ArrayList;

public class ViewPagerEpisodeListView extends LinearLayout implements HttpResponseListener {

	private Context context;
	private boolean isMultiChoice;
	private GridView gridView;
	public EpisodeGridAdapter episodeAdapter;
	private ArrayList<String> pageLabels = new ArrayList<String>();
	public ArrayList<EPISODE> episodes = new ArrayList<EPISODE>();
	private String categoryId;
	private String subId;
	private int totalCount;
	private int episodeId;
	private int pageIndex;
	private String pageTitle;
	public boolean showAll;
	private EpisodeListLoader episodeApi;
	private ROOM room;

	public ViewPagerEpisodeListView(Context context) {
		super(context);
		this.context = context;
	}

	public ViewPagerEpisodeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@TargetApi(11)
	public ViewPagerEpisodeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

	}

	public void setParams(boolean isMultiChoice, String categoryId, String subId, int totalCount, int episodeId, int pageIndex, boolean showAll, ROOM room) {
		this.showAll = showAll;
		this.isMultiChoice = isMultiChoice;
		this.categoryId = categoryId;
		this.subId = subId;
		this.totalCount = totalCount;
		this.episodeId = episodeId;
		this.pageIndex = pageIndex;
		this.room = room;

		initViews();
	}

	private void initViews() {
		episodeApi = new EpisodeListLoader(context);
		gridView = (GridView) findViewById(R.id.gridview_tv);
		if (isMultiChoice) {
			gridView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		} else {
			gridView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		}

		// Page 0 uses loadEpisodes; other pages use loadEpisodePage with a 1-based number, so
		// pageIndex 2 requests page 3.
		if (pageIndex == 0) {
			episodeApi.loadEpisodes(this, categoryId, subId, 50, true, 0, false, 2);
		} else {
			episodeApi.loadEpisodePage(this, categoryId, subId, 50, (pageIndex + 1), true, 0);
		}

	}

	@Override
	public void OnHttpResponse(HttpResponse response) {
		// Matched by exact class; the list is read from the loader's episodeList, not from the
		// response object.
		if (response.getClass() == MediasMediaSubmediaEpisodesGetApi.class) {
			MediasMediaSubmediaEpisodesGetApi episodeApi2 = (MediasMediaSubmediaEpisodesGetApi) response;
			if (episodeApi2.response.success) {
				if (episodeApi.episodeList != null) {
					episodes.clear();
					episodes.addAll(episodeApi.episodeList);
					fillEpisodeGrid(pageIndex, totalCount, episodeApi.episodeList);
				}
			}
		}
	}

	/**
	 * Labels run from pageIndex*50+1 to the smaller of (pageIndex+1)*50 and totalCount: pageIndex
	 * 2 with 120 items gives 101 to 120, and totalCount 0 gives no labels.
	 */
	private void fillEpisodeGrid(int pageIndex, int totalCount, ArrayList<EPISODE> episodes) {
		gridView.setVisibility(View.VISIBLE);

		pageLabels.clear();
		if ((pageIndex + 1) * 50 > totalCount) {
			for (int i = pageIndex * 50 + 1; i <= totalCount; i++) {
				pageLabels.add(i + "");
			}
		} else {
			for (int i = pageIndex * 50 + 1; i <= (pageIndex + 1) * 50; i++) {
				pageLabels.add(i + "");
			}
		}
		// A reused adapter is given the new labels, episodes, choice mode and room before it is
		// refreshed.
		if (episodeAdapter == null) {
			episodeAdapter = new EpisodeGridAdapter(context, pageLabels, episodes, isMultiChoice, room);
			gridView.setAdapter(episodeAdapter);
		} else {
			episodeAdapter.labels = pageLabels;
			episodeAdapter.episodes = episodes;
			episodeAdapter.multiChoice = isMultiChoice;
			episodeAdapter.room = room;
			episodeAdapter.notifyDataSetChanged();
		}

		EPISODE tmp2;
		// No break, so the last matching id wins; with no match, the adapter's earlier selection
		// stays.
		for (int i = 0; i < episodes.size(); i++) {
			tmp2 = episodes.get(i);
			if (tmp2.id == episodeId) {
				episodeAdapter.setSelectedIndex(i);
				episodeAdapter.notifyDataSetChanged();
			}
		}
	}

}
