/*
 * Binds watched-item cards into rows that show a thumbnail, title, watched time and episode, and
 * either play the item on tap or, when built selectable, toggle it in a selection list. getView
 * and toggleSelection share selectedItems. A tap adds or removes the item and flips its check icon
 * at once, while getView redraws the icon from the list whenever a row is bound again.
 * removeSelected and selectAll change the data or the whole selection in bulk, then call
 * notifyDataSetChanged so every visible row is redrawn from selectedItems.
 */
package com.syrenix.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.listeners.ItemClickCallback;
import app.util.CardUtils;
import app.util.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.syrenix.adapter.base.BaseDataAdapter;
import com.syrenix.bean.SyrenixChoiceCardBean;
import com.letv.android.client.LetvSDK;
import com.letv.android.young.client.R;
import com.letv.core.bean.IVideo;

import java.util.ArrayList;
import java.util.List;

public class ChoiceCardAdapter extends BaseDataAdapter<SyrenixChoiceCardBean> {


	/**
	 * Selection is tested with contains and remove, so which cards match is decided by the bean's
	 * equals; getView reads this list to draw each check icon.
	 */
	public ArrayList<SyrenixChoiceCardBean> selectedItems;
	public ItemClickCallback<SyrenixChoiceCardBean> selectionListener;
	/**
	 * Set once at construction; for every row it decides whether a tap toggles selection or starts
	 * playback.
	 */
	public boolean selectable;

	public ChoiceCardAdapter(Context context, ItemClickCallback<SyrenixChoiceCardBean> listener,
							 List<SyrenixChoiceCardBean> list, boolean selectable) {
		super(context);
		this.selectable = selectable;
		selectedItems = new ArrayList<>();
		selectionListener = listener;
		setDatas(list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ChoiceCardHolder holder;
		if (convertView == null) {
			holder = new ChoiceCardHolder();
			convertView = mInflater.inflate(R.layout.item_gone_all_cards, null);
			holder.thumbnail = (SimpleDraweeView) convertView.findViewById(R.id.item_gone_all_cards_img);
			holder.episodeView = (TextView) convertView.findViewById(R.id.item_gone_all_cards_episode);
			holder.titleView = (TextView) convertView.findViewById(R.id.item_gone_all_cards_title);
			holder.countView = (TextView) convertView.findViewById(R.id.item_gone_all_cards_count);
			holder.checkImage = (ImageView) convertView.findViewById(R.id.selected_img);
			holder.selectLayout = convertView.findViewById(R.id.items_gone_all_rooms_select_layout);
			holder.lineView = convertView.findViewById(R.id.item_gone_all_cards_line);
			// The holder is stored on the view so recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ChoiceCardHolder) convertView.getTag();
		}
		final SyrenixChoiceCardBean item = getItem(position);

		// Only the last row hides its divider; the else branch restores it because a recycled view
		// may have been the last row before.
		if (position == getCount() - 1) {
			holder.lineView.setVisibility(View.GONE);
		} else {
			holder.lineView.setVisibility(View.VISIBLE);
		}

		// A missing or empty thumb clears the image so a recycled row does not keep the previous
		// card's picture.
		if (item.photo != null && !TextUtils.isEmpty(item.photo.thumb)) {
			ImageLoader.load(item.photo.thumb, holder.thumbnail);
		} else {
			holder.thumbnail.setImageURI((Uri) null);
		}

		// nameCn takes precedence over title when both are present.
		if (item.nameCn != null) {
			holder.titleView.setText(item.nameCn);
		} else if (item.title != null) {
			holder.titleView.setText(item.title);
		}

		// Integer division by 1000: 999 gives 0 and shows the fixed under-one-minute label, while
		// 125000 gives 125, which is passed as the string "125" to CardUtils.formatDuration.
		if (item.playedDuration / 1000L != 0L) {
			holder.countView.setText("已观看" + CardUtils.formatDuration(item.playedDuration / 1000L + ""));
		} else {
			holder.countView.setText("已观看不足1分钟");
		}

		if (item.playedEpisode != null && item.playedEpisode.length() > 0) {
			holder.episodeView.setVisibility(View.VISIBLE);
			holder.episodeView.setText(item.playedEpisode);
		} else {
			holder.episodeView.setVisibility(View.GONE);
		}

		// The click listener is replaced on every bind so it captures this row's item and position
		// rather than those of an earlier binding.
		if (selectable) {
			holder.selectLayout.setVisibility(View.VISIBLE);
			// A final copy is needed so the anonymous listener can reach this row's check icon.
			final ChoiceCardHolder clickHolder = holder;
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Selection changes before the callback, so the listener already sees the
					// updated selectedItems.
					toggleSelection(clickHolder.checkImage, item);
					if (selectionListener != null) {
						selectionListener.onItemClick(position, item, v);
					}
				}
			});
			// The icon is redrawn from the shared list because a recycled view may still show
			// another card's state.
			if (selectedItems.contains(item)) {
				holder.checkImage.setImageResource(R.drawable.check);
			} else {
				holder.checkImage.setImageResource(R.drawable.unchecked);
			}
		} else {
			holder.selectLayout.setVisibility(View.GONE);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					IVideo ivideo = new IVideo(); //模拟LetvSDK里的远程视频
					ivideo.setmVid(0L);
					// The video object carries vid 0, and the card bean itself is handed to the
					// play call.
					LetvSDK.getInstance().play(context, ivideo, false, item);
				}
			});
		}

		return convertView;
	}

	/**
	 * Flips list membership and the icon of the tapped row together, without a full redraw.
	 */
	private void toggleSelection(ImageView imageView, SyrenixChoiceCardBean item) {
		if (selectedItems.contains(item)) {
			imageView.setImageResource(R.drawable.unchecked);
			selectedItems.remove(item);
		} else {
			selectedItems.add(item);
			imageView.setImageResource(R.drawable.check);
		}
	}

	public ArrayList<SyrenixChoiceCardBean> getSelectedItems() {
		return selectedItems;
	}

	/**
	 * Compares sizes only, so it is also true when the data is empty and nothing is selected (0 ==
	 * 0).
	 */
	public boolean isAllSelected() {
		return selectedItems.size() == getCount();
	}

	public int getSelectedCount() {
		return selectedItems.size();
	}

	/**
	 * Removes matching beans from the backing list, then empties the selection before redrawing so
	 * no removed item stays selected.
	 */
	public void removeSelected() {
		getDatas().removeAll(selectedItems);
		selectedItems.clear();
		notifyDataSetChanged();
	}

	/**
	 * Clearing first keeps already selected items from being added a second time.
	 */
	public void selectAll() {
		selectedItems.clear();
		selectedItems.addAll(getDatas());
		notifyDataSetChanged();
	}

	class ChoiceCardHolder {
		private SimpleDraweeView thumbnail;
		private TextView episodeView;
		private TextView titleView;
		private TextView countView;
		private ImageView checkImage;
		private View selectLayout;
		private View lineView;
	}

}
