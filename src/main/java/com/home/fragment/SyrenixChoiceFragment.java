/*
 * Home "choice" list fragment that loads pages of choice cards using the current user token. It
 * calls pullRefresh when its tab is selected, when it is shown again, and on every resume after
 * the first while visible, recording an Expose event labelled "homepage" on the show and resume
 * paths. The adapter is released when the fragment is hidden, or when it is paused while still
 * visible.
 */
package com.home.fragment;

import android.os.Bundle;
import android.view.View;

import com.app.SyreNixApplication;
import com.base.SyrenixBaseListFragment;
import com.home.adapter.ChoiceAdapter;
import com.letv.android.young.client.R;
import com.letv.tracker2.enums.EventType;
import com.letv.tracker2.enums.Key;
import com.widget.view.SyrenixChoiceListView;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SyrenixChoiceFragment extends SyrenixBaseListFragment implements MainTabFragment.TabSelectListener, SyrenixChoiceListView.LoadMoreListener {

    SyrenixChoiceListView listView;
    private boolean isFirstResume = true;
    /**
     * The adapter most recently built by getAdapter, which is the one the list shows.
     */
    private ChoiceAdapter choiceAdapter;

    @Override
    protected adapter.BaseListAdapter getAdapter() {
        choiceAdapter = new ChoiceAdapter(getDataList());
        return choiceAdapter;
    }

    @Override
    protected void getDatas() {
        // The user token comes from the application instance on each request, so a changed login
        // applies to the next page fetched.
        api.ApiClient.create(api.ApiService.class).getChoiceCards(mLoadPage + 1, getPageSize(), SyreNixApplication.getInstance().getUserToken())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ChoiceSubscriber(this));
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The layout must supply a SyrenixChoiceListView; registering this as its listener routes
        // its load-more requests to loadMore.
        listView = (SyrenixChoiceListView) adapterView;
        listView.setListViewListener(this);
        view.findViewById(R.id.iv_choice_search).setOnClickListener(new SearchClickListener(this));
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_syrenix_choice;
    }

    @Override
    public void onTabSelected() {
        // Before the views exist adapterView is null, so a tab selection at that point does
        // nothing.
        if (adapterView != null) {
            pullRefresh();
        }
    }

    @Override
    public void onLoadMore() {
        loadMore();
    }

    private void trackExpose() {
        HashMap<String, String> label = new HashMap<>();
        label.put(Key.Type.name(), "homepage");
        tracker.EventTracker.track("001", EventType.Expose, label);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume neither tracks nor refreshes; later resumes do both, but only while the
        // fragment is not hidden.
        if (!isHidden() && !isFirstResume) {
            trackExpose();
            pullRefresh();
        }
        isFirstResume = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (choiceAdapter != null) {
                choiceAdapter.release();
            }
        } else {
            trackExpose();
            pullRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A hidden fragment was already released in onHiddenChanged, so only a visible one is
        // released here.
        if (!isHidden()) {
            if (choiceAdapter != null) {
                choiceAdapter.release();
            }
        }
    }
}
