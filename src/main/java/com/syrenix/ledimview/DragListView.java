package com.syrenix.ledimview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A ListView whose rows are reordered by dragging: a long press picks the row up, it follows the
 * finger, and on release the listener gets (from, to), the row's position and the position of the
 * row it was dropped on. The listener moves the data.
 */
public class DragListView extends ListView {

	public interface ExchangeDataListener {
		void onExchange(int startPosition, int endPosition);
	}

	private ExchangeDataListener exchangeDataListener;
	private View dragView;
	private int dragPosition = INVALID_POSITION;
	private float downY;
	private float lastY;

	public DragListView(Context context) {
		super(context);
		init();
	}

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DragListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				dragView = view;
				dragPosition = position;
				downY = lastY;
				view.setAlpha(0.7f);
				return true;
			}
		});
	}

	public void setExchangeDataListener(ExchangeDataListener listener) {
		this.exchangeDataListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		lastY = ev.getY();
		if (dragView == null) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			dragView.setTranslationY(ev.getY() - downY);
			// Near the top or bottom edge the list scrolls on, so far rows can be reached.
			int edge = getHeight() / 8;
			if (ev.getY() < edge) {
				smoothScrollBy(-edge, 50);
			} else if (ev.getY() > getHeight() - edge) {
				smoothScrollBy(edge, 50);
			}
			break;
		case MotionEvent.ACTION_UP:
			int from = dragPosition;
			int to = positionAt(ev.getY());
			stopDrag();
			if (exchangeDataListener != null && to != INVALID_POSITION) {
				exchangeDataListener.onExchange(from, to);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			stopDrag();
			break;
		}
		return true;
	}

	private void stopDrag() {
		dragView.setTranslationY(0);
		dragView.setAlpha(1f);
		dragView = null;
		dragPosition = INVALID_POSITION;
	}

	/**
	 * The position of the row under y, by the rows' laid out places (the dragged row is moved
	 * only in its drawing); above or below all rows, the first or last one shown.
	 */
	private int positionAt(float y) {
		int count = getChildCount();
		if (count == 0) {
			return INVALID_POSITION;
		}
		if (y < getChildAt(0).getTop()) {
			return getFirstVisiblePosition();
		}
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (y >= child.getTop() && y < child.getBottom()) {
				return getFirstVisiblePosition() + i;
			}
		}
		return getLastVisiblePosition();
	}
}
