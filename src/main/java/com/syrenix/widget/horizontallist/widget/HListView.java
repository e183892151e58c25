package com.syrenix.widget.horizontallist.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontal list: the adapter's views side by side in one scrolling row. Each view is bound
 * again (as its own convert view) when the adapter's data change; a tap reports its position to
 * the item click listener.
 */
public class HListView extends AdapterView<ListAdapter> {

	private final LinearLayout row;
	private ListAdapter adapter;
	private int choiceMode;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			bindViews();
		}

		@Override
		public void onInvalidated() {
			row.removeAllViews();
			bindViews();
		}
	};

	public HListView(Context context) {
		this(context, null);
	}

	public HListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		row.removeAllViews();
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		bindViews();
	}

	public void setChoiceMode(int choiceMode) {
		this.choiceMode = choiceMode;
	}

	public int getChoiceMode() {
		return choiceMode;
	}

	/**
	 * Scrolls so the item at this position is the first one shown, as far as the row allows.
	 */
	public void setSelection(final int position) {
		post(new Runnable() {
			@Override
			public void run() {
				if (position >= 0 && position < row.getChildCount()) {
					scrollTo(row.getChildAt(position).getLeft(), 0);
				}
			}
		});
	}

	private void bindViews() {
		int count = adapter == null ? 0 : adapter.getCount();
		while (row.getChildCount() > count) {
			row.removeViewAt(row.getChildCount() - 1);
		}
		for (int i = 0; i < count; i++) {
			View old = i < row.getChildCount() ? row.getChildAt(i) : null;
			View view = adapter.getView(i, old, row);
			if (view != old) {
				if (old != null) {
					row.removeViewAt(i);
				}
				row.addView(view, i);
			}
			final int position = i;
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					performItemClick(v, position, adapter.getItemId(position));
				}
			});
		}
	}
}
