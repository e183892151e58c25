/*
 * Home tab that lists cards from DataManager in a HomeXListView wrapped in a pull-to-refresh
 * frame. On creation it shows cached cards at once and then starts a refresh. DataManager.refresh
 * and loadMore answer through OnHttpResponse, which ends the loading indicators, rebuilds or
 * updates ChoiceAdapter, and turns load-more on or off from hasMore. onRefresh clears the adapter
 * so that the response builds a new one. The adapter is paused when the fragment is paused or
 * hidden, and an exposure report goes out when it is shown.
 */
package com.home.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.home.adapter.ChoiceAdapter;
import com.home.protocol.GroupsGetApi;
import com.letv.android.client.LetvSDK;
import com.letv.android.young.client.R;
import com.letv.core.bean.IVideo;
import com.letv.tracker2.enums.EventType;
import com.letv.tracker2.enums.Key;
import com.widget.ptr.PtrClassicFrameLayout;
import com.widget.view.HomeXListView;
import com.widget.view.LoadListener;

import data.DataManager;
import http.HttpResponse;
import http.HttpResponseListener;
import refresh.HeaderView;
import util.Logger;

import java.util.HashMap;

public class ChoiceFragment extends Fragment implements HttpResponseListener,
		MainTabFragment.Refreshable, LetvSDK.LetvSDKCallback,LoadListener {
	private View rootView;
	private ImageView searchButton;
	private com.home.adapter.ChoiceAdapter adapter;
	HomeXListView cardList;
    private DataManager dataManager;
    @Override
    public View onCreateView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2) {
    	rootView = arg0.inflate(R.layout.tab_choice, null);
    	// Setting a null listener still marks the root clickable, so taps on empty areas are
    	// consumed here instead of reaching views underneath.
    	rootView.setOnClickListener(null);
    	
        searchButton = (ImageView)rootView.findViewById(R.id.choice_search);
        cardList = (HomeXListView)rootView.findViewById(R.id.choice_card_list);
        cardList.setPullRefreshEnable(true);
        cardList.setLoadListener(this, 0);
        cardList.setAdapter(null);
        dataManager = new DataManager(getActivity());
        // Loading the cache before building the adapter lets the list show stored cards while the
        // first refresh is still in flight.
        dataManager.loadCache();
        adapter = new ChoiceAdapter(getActivity() ,dataManager.cards);
        cardList.setAdapter(adapter);
        
        //创建PtrHandler
        PtrClassicFrameLayout mPtrFrame=(PtrClassicFrameLayout)rootView.findViewById(R.id.ptr_view);
        // The frame keeps its loading state for at least 2000 ms. The HeaderView is both the drawn
        // header and a UI handler, so it follows the pull progress.
        mPtrFrame.setLoadingMinTime(2000);
        HeaderView header=new HeaderView(getActivity());
        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(header);
    	mPtrFrame.setPtrHandler(new ChoiceRefreshHandler(this));
    	cardList.setPullRefreshingView(mPtrFrame);
    	// Starts the first network refresh right away; its result arrives in OnHttpResponse.
    	cardList.startRefresh();
    	searchButton.setOnClickListener(new SearchClickListener(this));
        return rootView;
    }
	private void reportExposure() {
	      HashMap<String, String> dataMap = new HashMap<String, String>();
	      dataMap.put(com.letv.tracker2.enums.Key.Type.name(), "homepage");
	      report.PlayReporter.report("001",EventType.Expose, dataMap);
	}
    @Override
    public void onResume() {
    	super.onResume();
    	if (!isHidden()) {
    		reportExposure();
		}
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    @Override
    public void onPause() {
    	super.onPause();
    	// Only a visible fragment pauses the adapter here; a hidden one has already paused it in
    	// onHiddenChanged.
    	if (!isHidden()&& adapter != null) {
			adapter.pause();
		}
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
    	super.onHiddenChanged(hidden);
    	if (hidden) {
    		if (adapter != null) {
    			adapter.pause();
    		}
		}else {
			reportExposure();
		}
    }
    @Override
    public void onStart() {
    	super.onStart();
    	LetvSDK.getInstance().registerCallBack(this);
    }

	@Override
	public void onRefresh(int RefreshType) {
		// the adapter is recreated once the refreshed data arrives
		adapter = null;
	    dataManager.refresh(this);
		cardList.updateNoNetworkView();
	}
	 @Override
	    public void onLoadMore(int loadType) {
	        dataManager.loadMore(this);
	    }

	@Override
	public void OnHttpResponse(HttpResponse hr) {
		Logger.log("HttpApi===" + hr.toString());
		// Only a response whose exact class is GroupsGetApi is handled. Both the refresh and the
		// load-more indicators are stopped, since either request could have produced it.
		if (hr.getClass().equals(GroupsGetApi.class)) {
			cardList.onRefreshComplete();
            cardList.finishLoadMore();
			if (adapter == null) {
				adapter= new ChoiceAdapter(getActivity() ,dataManager.cards);
				cardList.setAdapter(adapter);
			}else {
				adapter.setData(dataManager.cards);
			}
			if (!dataManager.hasMore) {
				cardList.setPullLoadEnable(false);
			}else {
				cardList.setPullLoadEnable(true);
			}
	}}

	@Override
	public void refresh() {
		cardList.startRefresh();
	}
	@Override
	public void onEvent(int what, String msg, IVideo video) {
		
	}
}
