/*
 * A search-results panel inflated from XML: a pull-to-load list with a "no results" header, and a
 * footer that holds a second list of related cards. showSearchResult either shows card lists
 * handed to it directly, when query is null, or asks the SearchRequester to fetch them. The
 * fetched results come back through OnHttpResponse, which reads the requester's resultCards,
 * relatedCards and hasMore. The reload button and load-more also go through the same requester,
 * using the stored keyword and query. onFinishInflate must have run before showSearchResult,
 * because every child view is looked up there.
 */
package com.home.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import model.SearchRequester;

import com.home.adapter.CardListAdapter;
import com.home.adapter.RelatedCardAdapter;
import com.home.protocol.CARD;
import com.home.protocol.ROOM;
import com.home.protocol.SearchGetApi;
import com.letv.android.young.client.R;
import com.widget.view.LoadListener;
import com.widget.view.XListView;

import http.HttpResponse;
import http.HttpResponseListener;
import net.NetworkUtils;
import util.ToastUtil;

import java.util.ArrayList;

public class ViewPagerSearchListView extends LinearLayout implements View.OnClickListener, HttpResponseListener, LoadListener {

	private Context context;
	private TextView reloadText;
	private XListView resultList;
	private String query;
	private String keyword;
	private View noNetworkView;
	private View noSearchView;
	/**
	 * The requester is shared by the first search, reload and load-more, and its result lists and
	 * hasMore flag are read after each response.
	 */
	private SearchRequester searchLoader;
	/**
	 * Both adapters are created on the first non-empty list and later reused by swapping their
	 * cards.
	 */
	private CardListAdapter resultAdapter;
	private RelatedCardAdapter relatedAdapter;
	private ListView relatedList;
	private int pageIndex = 0;
	public boolean fromRelated;
	private boolean isMember;
	private ROOM room;
	private View footerView;
	private View relatedLayout;
	private View noSearchHeader;

	public ViewPagerSearchListView(Context context) {
		super(context);
		this.context = context;
	}

	public ViewPagerSearchListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public ViewPagerSearchListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}
	
	/**
	 * The lookups need the inflated children, so this runs from onFinishInflate. The header and
	 * footer are added before any adapter is set, which ListView required before API 19.
	 */
	private void initViews() {
		searchLoader = new SearchRequester(context);
		if (resultList == null) {
			resultList = (XListView)findViewById(R.id.viewpager_listview);
		}
		if (footerView == null) {
			footerView = LayoutInflater.from(context).inflate(R.layout.footer_search_result_viewpager_listview, null);
			relatedLayout = footerView.findViewById(R.id.related_layout);
			relatedList = (ListView)footerView.findViewById(R.id.listview_related);
		}
		noSearchHeader = View.inflate(context, R.layout.no_search_layout, null);
		noSearchView = noSearchHeader.findViewById(R.id.no_search);
		noNetworkView = findViewById(R.id.no_network);

		reloadText = (TextView)findViewById(R.id.not_network_reload);		
		reloadText.setOnClickListener(this);
		// The no-results message stays hidden until a successful response reports zero result
		// cards.
		noSearchView.setVisibility(View.GONE);
		resultList.setPullRefreshEnable(false);
		// The id 0 given here is the one passed back to onLoadMore and onRefresh.
		resultList.setListViewListener(this, 0);
		resultList.addHeaderView(noSearchHeader);
		resultList.addFooterView(footerView);
		resultList.setAdapter(null);
	}

	/**
	 * The arguments are stored so that a later reload or load-more repeats the same search.
	 */
	public void showSearchResult(ArrayList<CARD> cardlist, ArrayList<CARD> relatedlist, String query, String keyword,
			boolean isMember, ROOM room, boolean fromRelated) {
		this.keyword = keyword;
		this.query = query;
		this.fromRelated = fromRelated;
		this.isMember = isMember;
		this.room = room;
		// With a null query no request is made, and the given lists are shown as they are; an
		// empty list is skipped and leaves the old rows in place.
		if (this.query == null) {
			resultList.setVisibility(View.VISIBLE);
			if (cardlist.size() != 0)
				updateResultList(cardlist, resultList);
			if (relatedlist.size() != 0) 
				updateRelatedList(relatedlist, relatedList);
			// Dropping both adapters makes the next update build new ones with the isMember and
			// room current at that time.
			resultAdapter = null;
			relatedAdapter = null;
			// The related list is handed to the requester, and its hasMore flag then decides
			// whether pulling up loads more.
			searchLoader.setCards(relatedlist);
			if (searchLoader.hasMore) {
				resultList.setPullLoadEnable(true);
			} else {
				resultList.setPullLoadEnable(false);
			}
		} else if (NetworkUtils.isNetworkAvailable(context)) {
			resultList.setVisibility(View.VISIBLE);
			noNetworkView.setVisibility(View.GONE);
			// The answer arrives asynchronously in OnHttpResponse.
			searchLoader.search(this, keyword, this.query, true);
		} else {
			// Without a network the list is hidden and the no-network view is shown, whose reload
			// text retries through onClick.
			ToastUtil.show("网络错误");
			resultList.setVisibility(View.GONE);
			noNetworkView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Callers pass only non-empty lists. The related section in the footer is shown, and an
	 * existing adapter gets the new cards plus the current isMember and room before it is
	 * refreshed.
	 */
	private void updateRelatedList(ArrayList<CARD> list, ListView listview) {
		if (list.size() == 0) {
			relatedAdapter.cards = list;
			relatedAdapter.notifyDataSetChanged();
			relatedLayout.setVisibility(View.GONE);
		} else {
			relatedLayout.setVisibility(View.VISIBLE);
			if (relatedAdapter == null) {
				relatedAdapter = new RelatedCardAdapter(context, list, isMember, room);
				listview.setAdapter(relatedAdapter);
			} else {
				relatedAdapter.cards = list;
				relatedAdapter.isMember = isMember;
				relatedAdapter.room = room;
				relatedAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Works like updateRelatedList for the main list: the first non-empty list creates the
	 * adapter, and later lists replace its cards, isMember and room.
	 */
	private void updateResultList(ArrayList<CARD> list, XListView listview) {
		if (list.size() == 0) {
			resultAdapter.cards = list;
			resultAdapter.notifyDataSetChanged();
		} else if (resultAdapter == null) {
			resultAdapter = new CardListAdapter(context, list, isMember, room);
			listview.setAdapter(resultAdapter);
		} else {
			resultAdapter.cards = list;
			resultAdapter.isMember = isMember;
			resultAdapter.room = room;
			resultAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void OnHttpResponse(HttpResponse response) {
		// The class is compared exactly, so a subclass of SearchGetApi would not match here.
		if (response.getClass() == SearchGetApi.class) {
			// Both indicators are stopped so that either a refresh or a load-more spinner ends,
			// even when the response failed.
			resultList.stopRefresh();
			resultList.stopLoadMore();
			SearchGetApi api = (SearchGetApi)response;
			// On failure or missing data the list keeps its current rows.
			if (api.response.success && api.response.data != null) {
				// For example, zero result cards shows the no-results header, while one or more
				// hides it and fills the list.
				noSearchView.setVisibility(searchLoader.resultCards.size() == 0 ? View.VISIBLE : View.GONE);
				if (searchLoader.resultCards.size() != 0)
					updateResultList(searchLoader.resultCards, resultList);
				if (searchLoader.relatedCards.size() != 0) 
					updateRelatedList(searchLoader.relatedCards, relatedList);
				if (searchLoader.hasMore) {
					resultList.setPullLoadEnable(true);
				}
				else {
					resultList.setPullLoadEnable(false);
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Same network check and request as the networked branch of showSearchResult, using
			// the stored keyword and query.
			case R.id.not_network_reload:
				if (NetworkUtils.isNetworkAvailable(context)) {
					resultList.setVisibility(View.VISIBLE);
					noNetworkView.setVisibility(View.GONE);
					searchLoader.search(this, keyword, query, true);
				} else {
					ToastUtil.show("网络错误");
					resultList.setVisibility(View.GONE);
					noNetworkView.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onLoadMore(int id) {
		// Asks for the next page. The response goes through OnHttpResponse just like the first
		// search.
		searchLoader.loadMore(this, keyword, query);
	}

	/**
	 * Pull-to-refresh is disabled in initViews, so there is nothing to do here.
	 */
	@Override
	public void onRefresh(int id) { }
}
