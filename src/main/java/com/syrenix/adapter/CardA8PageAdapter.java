/*
 * Pager adapter whose pages are image cards. instantiateItem inflates a photo view for the card at
 * that position, loads its thumbnail, wires taps to handleCardClick and adds the view to the
 * container. destroyItem removes the view. The one-argument constructor leaves the cards null, so
 * the count is 0 until updateCards supplies a list.
 */
package com.syrenix.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syrenix.bean.SyrenixChoiceCardBean;
import com.letv.android.young.client.R;

import app.util.ImageLoader;
import app.util.SyrenixUtils;

import java.util.ArrayList;

public class CardA8PageAdapter extends PagerAdapter {

	private LayoutInflater inflater;
	public ArrayList<SyrenixChoiceCardBean> cards;
	private String sourceId;
	private Activity activity;
	
	/**
	 * Tap listeners read this field when tapped, so a new source id also applies to pages already
	 * built.
	 */
	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}
	
	public CardA8PageAdapter(Activity activity,  ArrayList<SyrenixChoiceCardBean> cards, String sourceId) {	
		inflater = LayoutInflater.from(activity);
		this.cards = cards;
		this.sourceId = sourceId;
		this.activity = activity;
	}
	
	public CardA8PageAdapter(Activity activity) {
		inflater = LayoutInflater.from(activity);
		this.activity = activity;
	}

	/**
	 * Since getItemPosition always reports POSITION_NONE, this notify makes the pager drop and
	 * rebuild every page from the new list.
	 */
	public void updateCards(ArrayList<SyrenixChoiceCardBean> cards, String sourceId) {
		this.cards = cards;
		this.sourceId = sourceId;
		notifyDataSetChanged();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		// A null list yields zero pages, not an exception.
		return cards == null ? 0 : cards.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page key returned by instantiateItem is the view itself.
		return view.equals(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int pos) {
		View view = inflater.inflate(R.layout.card_a8_item, null);
		SimpleDraweeView photoView = (SimpleDraweeView) view.findViewById(R.id.card_a8_item_photo);
		final SyrenixChoiceCardBean card = cards.get(pos);
		if (card.photo != null && !TextUtils.isEmpty(card.photo.thumb)) {
			ImageLoader.loadImage(card.photo.thumb, photoView);
		}
		
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SyrenixUtils.handleCardClick(activity, card, sourceId);
			}
		});
		
		// The page is inserted as the container's first child.
		container.addView(view, 0);
		return view;
	}

}
