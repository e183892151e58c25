/*
 * Binds a paged card group to a pager and a circle indicator. Each bind with cards creates a new
 * CardA8PageAdapter over the group's cards and id, sets it on the pager and attaches the indicator
 * at page 0. A page-change listener keeps the indicator on the selected page. With no cards, the
 * pager and indicator keep whatever they had from an earlier bind.
 */
package com.syrenix.adapter;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.syrenix.bean.SyrenixCardGroupBean;
import com.syrenix.widget.viewPager.NoScrollViewPager;
import com.syrenix.widget.viewpagerindicator.BeeCirclePageIndicator;
import com.letv.android.young.client.R;

import app.util.ViewHolder;

public class CardA8Group extends CardGroupBase {

	private NoScrollViewPager pager;
	private CardA8PageAdapter pagerAdapter;
	private BeeCirclePageIndicator indicator;
	
	public CardA8Group(Activity activity, SyrenixCardGroupBean group) {
		super(activity, group);
	}

	@Override
	public void bindHolder(ViewHolder holder) {
		pager = (NoScrollViewPager) holder.getView(R.id.card_a8_list_pager);
		indicator = (BeeCirclePageIndicator) holder.getView(R.id.card_a8_list_indicator);
		if (group != null && group.cards != null && group.cards.size() > 0) {
			pagerAdapter = new CardA8PageAdapter(activity, group.cards, group.id);
			pager.setAdapter(pagerAdapter);
			indicator.setViewPager(pager, 0);
			indicator.requestLayout();
			pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int position) {
					// Only page selection is forwarded; scroll progress and state changes are
					// ignored.
					indicator.setCurrentItem(position);
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}
				
				@Override
				public void onPageScrollStateChanged(int arg0) {
				}
			});
		}

	}

}
