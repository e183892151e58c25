/*
 * Shows the home feed of card groups, fetched page by page from the server and shown in a
 * load-more list. requestData fetches the next page and handles the result on the main thread. On
 * the first page, groups of style 1 are taken out of the list data and shown in a looping,
 * auto-scrolling pager placed in the list header, and the other groups go to the adapter through
 * onDataLoaded. The pager's auto-scroll is started and stopped as the fragment resumes, pauses, is
 * hidden or shown, and as the list scrolls past the header. onDestroy releases the pager and
 * cancels the latest request.
 */
package com.syrenix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import api.AuthExpiredObserver;
import api.SyrenixApi;
import api.RetrofitClient;

import app.analytics.StatsReporter;
import app.listeners.DoubleClickListener;
import app.util.DebugLog;
import app.util.DensityUtils;

import com.syrenix.activity.MainActivity;
import com.syrenix.activity.SearchActivity;
import com.syrenix.adapter.CardA1PageAdapter;
import com.syrenix.adapter.CardGroupAdapter;
import com.syrenix.adapter.base.BaseDataAdapter;
import com.syrenix.adapter.base.LoopPagerAdapter;
import com.syrenix.app.SyreNixApplication;
import com.syrenix.bean.SyrenixCardGroupBean;
import com.syrenix.bean.SyrenixGroupsCardReponse;
import com.syrenix.bean.base.BaseResultInfo;
import com.syrenix.fragment.base.SyrenixBaseListFragment;
import com.syrenix.widget.view.SyrenixChoiceListView;
import com.syrenix.widget.viewPager.LoopViewPager;
import com.syrenix.widget.viewPager.transformer.HomePageTransformer;
import com.letv.android.young.client.R;
import com.letv.tracker2.enums.EventType;
import com.letv.tracker2.enums.Key;

import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SyrenixChoiceFragment extends SyrenixBaseListFragment implements
        MainActivity.Callback, SyrenixChoiceListView.LoadMoreListener {
    private LoopViewPager cardPager;
    private SyrenixChoiceListView choiceListView;
    private View headerView;
    /**
     * Holds only the most recent request; each requestData call replaces it, and onDestroy cancels
     * just that one.
     */
    private Subscription subscription;

    @Override
    protected BaseDataAdapter createAdapter() {
        return new CardGroupAdapter(getBaseActivity());
    }

    @Override
    protected void requestData() {
        // The page sent is pageIndex + 1, so with pageIndex 0 (the first page, which is also what
        // handleResponse tests for the header) page 1 is requested.
        subscription = RetrofitClient.createService(SyrenixApi.class)
                .listGroups(this.pageIndex + 1, this.getPageSize(), SyreNixApplication.getInstance().getVersionName())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new AuthExpiredObserver() {
                    // Both onNext overloads cast to SyrenixGroupsCardReponse. Any other result type
                    // throws ClassCastException here.
                    @Override
                    public void onNext(BaseResultInfo resultInfo) {
                        handleResponse((SyrenixGroupsCardReponse) resultInfo);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((SyrenixGroupsCardReponse) o);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    // Stops the footer's loading state and reports the failure to the base list so
                    // paging can be retried.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        SyrenixChoiceFragment.this.choiceListView.resetLoading();
                        SyrenixChoiceFragment.this.onLoadError();
                        DebugLog.error("getDatas====" + e.getMessage());
                    }

                    // On success, this updates the total page count, splits off the header group,
                    // passes the rest to the adapter and enables or disables pull-to-load from the
                    // paged "more" flag; otherwise it resets the footer as onError does.
                    public void handleResponse(SyrenixGroupsCardReponse response) {
                        SyrenixCardGroupBean groupCardA1 = null;
                        if (response != null && response.success ) {
                            SyrenixChoiceFragment.this.updateTotalPages(response.paged.total);
                            if (SyrenixChoiceFragment.this.pageIndex == 0 && response.data != null && response.data.size() > 0) {
                                // style-1 groups go into the list header as a pager
                                for (SyrenixCardGroupBean groupCard : response.data) {
                                    if (groupCard.style == 1) {
                                        // The header is inflated and added once per fragment, so a
                                        // refresh back to page 0 reuses it instead of stacking
                                        // another header.
                                        if (SyrenixChoiceFragment.this.headerView == null) {
                                            SyrenixChoiceFragment.this.headerView = SyrenixChoiceFragment.this.getBaseActivity().getLayoutInflater().inflate(R.layout.card_a1_list, null);
                                            SyrenixChoiceFragment.this.choiceListView.addHeaderView(SyrenixChoiceFragment.this.headerView);
                                        }

                                        // Each style-1 group rebuilds the pager, so if several
                                        // arrive the last one is what shows, and groupCardA1 ends
                                        // up holding that same last group.
                                        SyrenixChoiceFragment.this.loadCardA1(groupCard);
                                        groupCardA1 = groupCard;
                                    }
                                }
                            }
                            if (groupCardA1 != null) {
                                // Taking the header group out of the list data keeps it from also
                                // appearing as a list row.
                                response.data.remove(groupCardA1);
                            }
                            SyrenixChoiceFragment.this.onDataLoaded(response.data, response.paged.more);
                            SyrenixChoiceFragment.this.choiceListView.setPullLoadEnable(response.paged.more);
                        } else {
                            SyrenixChoiceFragment.this.choiceListView.resetLoading();
                            SyrenixChoiceFragment.this.onLoadError();
                        }
                    }
                });
    }

    /**
     * Needs headerView to be inflated already; handleResponse only calls it after doing that. The
     * 7dp page margin is converted to pixels for the pager.
     */
    public void loadCardA1(SyrenixCardGroupBean bean) {
        this.cardPager = (LoopViewPager) this.headerView.findViewById(R.id.card_a1_list_pager);
        this.cardPager.setPageMargin(DensityUtils.dip2px(this.baseActivity, 7.0F));
        if (bean != null && bean.cards != null && bean.cards.size() > 0) {
            CardA1PageAdapter adapter = new CardA1PageAdapter(this.baseActivity, bean.cards, bean.id);
            this.cardPager.setAdapter(new LoopPagerAdapter(adapter));
            // With a single card the pager is filled but not positioned, transformed or
            // auto-scrolled.
            if (bean.cards != null && bean.cards.size() > 1) {
                // Starts at item size * 100 + 1 of the looping adapter; for 4 cards that is item
                // 401.
                this.cardPager.setCurrentItem(bean.cards.size() * 100 + 1);
                this.cardPager.setOffscreenPageLimit(3);
                this.cardPager.startAutoScroll();
                this.cardPager.setPageTransformer(true, new HomePageTransformer());
            }
        }
    }

    /**
     * Unsubscribing stops a response that arrives late from reaching the observer after the views
     * are gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.cardPager != null) {
            this.cardPager.release();
        }
        if(this.subscription!=null){
            this.subscription.unsubscribe();
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        DebugLog.error("ccx initContentView");
        // The layout must use SyrenixChoiceListView for this cast to succeed.
        this.choiceListView = (SyrenixChoiceListView) this.listView;
        // A double tap on the title bar jumps the list back to the top.
        view.findViewById(R.id.tv_choice).setOnTouchListener(
                new DoubleClickListener() {

                    @Override
                    public void onDoubleClick(View view) {
                        SyrenixChoiceFragment.this.choiceListView.setSelection(0);
                        SyrenixChoiceFragment.this.choiceListView.setSelectionAfterHeaderView();
                        SyrenixChoiceFragment.this.choiceListView.smoothScrollToPosition(0);
                    }

                });

        // Load-more requests from the list come back through onLoadMore, which asks the base list
        // for the next page.
        this.choiceListView.setListViewListener(this);

        // Reports a search click event before opening the search screen with a slide-in animation.
        view.findViewById(R.id.iv_choice_search).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("buttonName", "search");
                        StatsReporter.reportEvent("001", EventType.Click, params);
                        Intent intent = new Intent(SyrenixChoiceFragment.this.getActivity(), SearchActivity.class);
                        SyrenixChoiceFragment.this.startActivity(intent);
                        SyrenixChoiceFragment.this.getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    }
                });

        this.choiceListView.setOnScrollListener(new SyrenixChoiceListView.FooterScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onFooterScrolled(View title) {

            }

            // The pager auto-scrolls only while the first visible row is at index 0, which is the
            // header once it has been added; scrolling past it pauses the pager.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (firstVisibleItem < 1) {
                    if (SyrenixChoiceFragment.this.cardPager != null) {
                        SyrenixChoiceFragment.this.cardPager.startAutoScroll();
                    }
                } else if (SyrenixChoiceFragment.this.cardPager != null) {
                    SyrenixChoiceFragment.this.cardPager.stopAutoScroll();
                }

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_syrenix_choice;
    }

    /**
     * Called by MainActivity; a refresh is only attempted once initView has given the fragment a
     * list view.
     */
    @Override
    public void perform() {
        if (this.listView != null) {
            this.refreshData();
        }
    }

    private void sendExposeEvent() {
        HashMap<String, String> params = new HashMap<>();
        params.put(Key.Type.name(), "homepage");
        StatsReporter.reportEvent("001", EventType.Expose, params);
    }

    /**
     * The isHidden check keeps a fragment that is resumed while its tab is hidden from sending an
     * exposure event or restarting the pager.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            sendExposeEvent();
            if (this.cardPager != null) {
                this.cardPager.startAutoScroll();
            }
        }
    }

    /**
     * Tab switches that hide or show this fragment arrive here, not in onResume or onPause, so the
     * same exposure and pager handling is repeated for them.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On hide, exposure tracking on the list adapter is flushed and the pager is paused; on
        // show, a new exposure event is sent and the pager resumes.
        if (hidden) {
            if (this.createAdapter() != null) {
                ((CardGroupAdapter) this.adapter).trackExposure();
            }

            if (this.cardPager != null) {
                this.cardPager.stopAutoScroll();
            }
        } else {
            this.sendExposeEvent();
            if (this.cardPager != null) {
                this.cardPager.startAutoScroll();
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Exposure is tracked only when the fragment is visible, since hiding it has already
        // tracked exposure in onHiddenChanged; the pager is paused either way.
        if (!this.isHidden() && this.createAdapter() != null) {
            ((CardGroupAdapter) this.adapter).trackExposure();
        }

        if (this.cardPager != null) {
            this.cardPager.stopAutoScroll();
        }

    }

    @Override
    public void onLoadMore() {
        this.loadNextPage();
    }
}
