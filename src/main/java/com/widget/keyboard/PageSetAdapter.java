/*
 * Pages a ViewPager through lists of expression items, with one grid per page. instantiateItem
 * builds a fresh grid for the page's list, with an EmojiAdapter that binds each item's URL to an
 * image cell. It also attaches an EmojiItemClickListener that gets this adapter and the grid's
 * adapter. The grid itself is the page key, so isViewFromObject compares by identity and
 * destroyItem removes that same view from the container.
 */
package com.widget.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.bean.ExpressionPackageBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.letv.android.young.client.R;

import java.util.List;

public class PageSetAdapter extends PagerAdapter {
	
	/**
	 * The outer list holds the pages and each inner list holds the items on one page, so the page
	 * count is the outer size.
	 */
	private List<List<ExpressionPackageBean>> pages;
	
	/**
	 * Click callback supplied at construction, held with package visibility so code in the same
	 * package can reach it.
	 */
	OnImageClickListener listener;
	
	private Context context;

	/**
	 * Selects 7 columns per grid when true and 4 otherwise.
	 */
	private boolean sevenColumns;
	
	public PageSetAdapter(Context context,
			List<List<ExpressionPackageBean>> pages,OnImageClickListener listener,boolean sevenColumns) {
		this.context = context;
		this.pages = pages;
		this.listener = listener;
		this.sevenColumns = sevenColumns;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		EmojiGridView view = getGridChildAt(position);
		container.addView(view);
		return view;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
	
	/**
	 * No grid is cached: each call makes a new view and adapter, so a page recreated after
	 * destroyItem starts from scratch.
	 */
	private EmojiGridView getGridChildAt(int position){
		EmojiGridView gridView = new EmojiGridView(context);
		EmojiAdapter adapter = new EmojiAdapter(context,pages.get(position));
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new EmojiItemClickListener(this, adapter));
		if(sevenColumns)
			gridView.setNumColumns(7);
		else
			gridView.setNumColumns(4);
		gridView.setBackgroundColor(Color.TRANSPARENT);// transparent
		gridView.setHorizontalSpacing(1);
		gridView.setVerticalSpacing(1);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		// A zero cache color hint together with the transparent selector leaves no drawn
		// background behind scrolling or pressed cells.
		gridView.setCacheColorHint(0);
		gridView.setPadding(1, 0, 1, 0);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		gridView.setGravity(Gravity.CENTER);
		gridView.setVerticalScrollBarEnabled(false);
		return gridView;
	}
	public interface OnImageClickListener{
		void onClickImage(ExpressionPackageBean url);
	}
	static class EmojiAdapter extends BaseAdapter {

		private List<ExpressionPackageBean> emojis;

		private LayoutInflater inflater;

		public EmojiAdapter(Context context, List<ExpressionPackageBean> emojis) {
			this.inflater = LayoutInflater.from(context);
			this.emojis = emojis;
		}

		@Override
		public int getCount() {
			return emojis.size();
		}

		@Override
		public Object getItem(int position) {
			return getEmoji(position);
		}

		public ExpressionPackageBean getEmoji(int position) {
			return emojis.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Holder pattern: a new row inflates emoji_item and stores its image view in the tag,
			// and a recycled row reads that view back. In both cases the image is reset to this
			// item's URL, so a reused cell shows the current item.
			EmojiViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new EmojiViewHolder();
				convertView = inflater.inflate(R.layout.emoji_item, parent,
						false);	
				viewHolder.icon = (SimpleDraweeView) convertView.findViewById(R.id.mp_emoji_icon);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (EmojiViewHolder) convertView.getTag();
			}
			Uri selectedUri = Uri.parse(emojis.get(position).getUrl());
			viewHolder.icon.setImageURI(selectedUri);
			return convertView;
		}

		static class EmojiViewHolder {
			public SimpleDraweeView icon;
		}
	}
}
