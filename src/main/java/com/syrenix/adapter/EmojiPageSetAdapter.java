/*
 * Pager of emoji grids. Each page is a list of ExpressionPackageBean. instantiateItem builds a new
 * NoScrollGridView with a fresh EmojiGridAdapter for that page, adds it to the container and
 * returns it as the page key; destroyItem removes it again. A tap on a cell looks up the bean in
 * that page's adapter and hands it to the OnImageClickListener, if one was given. The wide flag
 * picks seven columns instead of four for every page.
 */
package com.syrenix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syrenix.adapter.base.BaseDataAdapter;
import com.syrenix.bean.ExpressionPackageBean;
import com.syrenix.widget.view.NoScrollGridView;
import com.letv.android.young.client.R;

import app.util.ImageLoader;

import java.util.List;

public class EmojiPageSetAdapter extends PagerAdapter {

	/**
	 * Grid adapter for one page that recycles cell views through a tagged holder.
	 */
	static class EmojiGridAdapter extends BaseDataAdapter<ExpressionPackageBean> {

		static class EmojiViewHolder {
			public SimpleDraweeView icon;
		}

		public EmojiGridAdapter(Context context, List<ExpressionPackageBean> datas) {
			super(context);
			setDatas(datas);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			EmojiViewHolder holder;
			// A new cell is inflated and tagged; a recycled one reuses its holder, which assumes
			// every convert view came from this adapter.
			if (convertView == null) {
				holder = new EmojiViewHolder();
				convertView = mInflater.inflate(R.layout.emoji_item, null, false);
				holder.icon = (SimpleDraweeView) convertView.findViewById(R.id.mp_emoji_icon);
				convertView.setTag(holder);
			} else {
				holder = (EmojiViewHolder) convertView.getTag();
			}
			ExpressionPackageBean emojiBean = getItem(position);
			// The image is loaded on every bind, so a recycled cell shows the emoji for its new
			// position.
			ImageLoader.loadImage(emojiBean.url, holder.icon);
			return convertView;
		}

	}

	public interface OnImageClickListener {
		void onClickImage(ExpressionPackageBean emojiBean);
	}

	private Context context;
	/**
	 * The outer list is the pages, and each inner list is the emojis on one page; the page count
	 * is the outer size.
	 */
	private List<List<ExpressionPackageBean>> pages;
	private OnImageClickListener listener;
	
	// seven columns instead of four
	private boolean wide;

	public EmojiPageSetAdapter(Context context, List<List<ExpressionPackageBean>> pages, OnImageClickListener listener, boolean wide) {
		this.context = context;
		this.pages = pages;
		this.listener = listener;
		this.wide = wide;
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
		final NoScrollGridView gridView = new NoScrollGridView(context);
		// A new grid and adapter are built each time a page is instantiated; nothing is cached
		// between calls.
		final EmojiGridAdapter adapter = new EmojiGridAdapter(context, pages.get(position));
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
				// Without a listener, taps are ignored.
				if (listener != null) {
					listener.onClickImage(adapter.getItem(itemPosition));
				}
			}
		});
		if(wide) {
			gridView.setNumColumns(7);
		} else {
			gridView.setNumColumns(4);
		}
		
		gridView.setBackgroundColor(Color.TRANSPARENT);
		// Spacing and the side padding below are in pixels, giving a 1-pixel gap between cells.
		gridView.setHorizontalSpacing(1);
		gridView.setVerticalSpacing(1);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gridView.setCacheColorHint(Color.TRANSPARENT);
		gridView.setPadding(1, 0, 1, 0);
		// A transparent selector removes the pressed highlight on cells.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The params are RelativeLayout ones, so the cast on the next line holds when the
		// centering rule is added.
		gridView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		gridView.setGravity(Gravity.CENTER);
		((RelativeLayout.LayoutParams) gridView.getLayoutParams())
				.addRule(RelativeLayout.CENTER_IN_PARENT);
		gridView.setVerticalScrollBarEnabled(false);
		
		container.addView(gridView);
		return gridView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
