/*
 * Draws the titles of a ViewPager's adapter as one horizontal strip of text and resizes itself to
 * the width of the current title. Binding measures each title once into a list of rects.
 * Page-change callbacks record the current page, a scaled scroll fraction and the scroll state.
 * Each draw turns these into pixel positions: it shifts the current rect left and chains the other
 * rects on either side. During a scroll the layout width moves from the current title's width
 * toward the next one's. Each callback is handled here first and then passed on to an optional
 * listener.
 */
package com.letv.android.client.view.title;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.letv.android.client.episode.widget.PageIndicatorPlayerLibs;
import com.letv.android.sdk.R;

import java.util.ArrayList;

/**
 * Bound with setViewPager, this view is itself the pager's page-change listener, which is why it
 * implements the callbacks below.
 */
public class TitlePageIndicator extends View implements PageIndicatorPlayerLibs {

	// 页面偏移比例的放大倍数
	private static final float MULTIPLE = 1000000f;
	/**
	 * Shared by measuring and drawing, so setTextStyle affects both.
	 */
	private final Paint mPaintText = new Paint();
	/**
	 * Receives every pager callback after this view has handled it; a null bind clears it.
	 */
	private ViewPager.OnPageChangeListener mListener;
	private ViewPager mViewPager;
	private TitleProvider mTitleProvider;
	/**
	 * Index of the title drawn at the left edge, set by scrolling, selection and setCurrentItem,
	 * and used to index list.
	 */
	private int mCurrentPage;
	/**
	 * Holds the scaled fraction from onPageScrolled until calculateAllBounds turns it into pixels.
	 */
	private int mCurrentOffset;
	/**
	 * While this is idle, a draw puts the current title at x = 0 and sets the width to that title
	 * alone.
	 */
	private int mScrollState;

	public TitlePageIndicator(Context context) {
		this(context, null);
	}

	public TitlePageIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TitlePageIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = this.getResources().getDisplayMetrics().density;
		// Default size of 21 dp, converted to pixels by the screen density.
		mPaintText.setTextSize(21 * density);
		mPaintText.setColor(getResources().getColor(R.color.letv_color_ff393939));
		mPaintText.setAntiAlias(true);
	}

	/**
	 * textSize is in dp. Rects measured earlier keep their widths until notifyDataSetChanged or a
	 * rebind measures them again.
	 */
	public void setTextStyle(int textColorId, int textSize) {
		float density = this.getResources().getDisplayMetrics().density;
		mPaintText.setTextSize(textSize * density);
		mPaintText.setColor(getResources().getColor(textColorId));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mViewPager == null) {
			return;
		}
		final int count = mViewPager.getAdapter().getCount();
		if (count == 0) {
			return;
		}
		int titleCount = this.list.size();
		// A current page past the last measured title is pulled back to the last one;
		// setCurrentItem requests a new draw, so this pass draws nothing.
		if (mCurrentPage >= titleCount) {
			setCurrentItem(titleCount - 1);
			return;
		}
		ArrayList<RectF> list = calculateAllBounds(mPaintText);
		for (int i = 0; i < count; i++) {
			RectF bounds = list.get(i);
			// The baseline sits at 82% of the rect's bottom edge.
			canvas.drawText(mTitleProvider.getTitle(i), bounds.left, bounds.bottom * 0.82f, mPaintText);
		}
	}

	/**
	 * One rect per adapter position, built at bind time and on data changes, and reused. A null
	 * bind clears it.
	 */
	ArrayList<RectF> list = new ArrayList<RectF>();

	/**
	 * Changes the cached rects in place and returns the same list, so each draw overwrites the
	 * positions from the one before.
	 */
	private ArrayList<RectF> calculateAllBounds(Paint paint) {
		int count = mViewPager.getAdapter().getCount();
		RectF curPageBounds = list.get(mCurrentPage);
		if (mCurrentPage + 1 < count) {
			RectF nextPageBounds = list.get(mCurrentPage + 1);
			float curPageWidth = curPageBounds.right - curPageBounds.left;
			float nextPageWidth = nextPageBounds.right - nextPageBounds.left;
			// Turns the fraction into pixels of the current title's width, rounded: an offset of
			// 0.5 is stored as 500000, and a 100 px title gives floor(500000 * 100 / 1000000 +
			// 0.5) = 50 px.
			mCurrentOffset = (int) Math.floor(mCurrentOffset * curPageWidth / MULTIPLE + 0.5f);
			if (mCurrentOffset != 0) {
				ViewGroup.LayoutParams lp = getLayoutParams();
				// With titles of 100 and 140 px at a 50 px offset, the width is 100 + 40 * 0.5 =
				// 120.
				lp.width = (int) (curPageBounds.right - curPageBounds.left) + (int) (((nextPageWidth - curPageWidth) * ((float) mCurrentOffset / curPageWidth)));
				requestLayout();
			}
		}
		// When idle, the width is reset to the current title alone, replacing any interpolated
		// width.
		if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
			ViewGroup.LayoutParams lp = getLayoutParams();
			lp.width = (int) (curPageBounds.right - curPageBounds.left);
			requestLayout();
		}
		if (mCurrentOffset != 0 || mScrollState == ViewPager.SCROLL_STATE_IDLE) {
			float width = curPageBounds.right - curPageBounds.left;
			float height = curPageBounds.bottom - curPageBounds.top;
			// The current title starts the pixel offset left of zero, so it slides out as the next
			// title comes in.
			curPageBounds.left = -mCurrentOffset;
			curPageBounds.right = curPageBounds.left + width;
			curPageBounds.top = 0;
			curPageBounds.bottom = height;
		}
		RectF rightBounds = curPageBounds;
		// Walks leftward, putting each earlier title's right edge on the left edge of the title
		// after it.
		for (int i = mCurrentPage - 1; i >= 0; i--) {
			RectF bounds = list.get(i);
			float width = bounds.right - bounds.left;
			float height = bounds.bottom - bounds.top;
			bounds.right = rightBounds.left;
			bounds.left = bounds.right - width;
			bounds.top = 0;
			bounds.bottom = height;
			rightBounds = bounds;
		}
		RectF leftBounds = curPageBounds;
		// Walks rightward, putting each later title directly after the one before it, so the strip
		// has no gaps.
		for (int i = mCurrentPage + 1; i < count; i++) {
			RectF bounds = list.get(i);
			float width = bounds.right - bounds.left;
			float height = bounds.bottom - bounds.top;
			bounds.left = leftBounds.right;
			bounds.right = bounds.left + width;
			bounds.top = 0;
			bounds.bottom = height;
			leftBounds = bounds;
		}
		return list;
	}

	private RectF calcBounds(int index, Paint paint) {
		RectF bounds = new RectF();
		float textWidth = paint.measureText(mTitleProvider.getTitle(index));
		bounds.right = textWidth;
		// Ascent is negative, so this is the full line height; left and top stay 0.
		bounds.bottom = paint.descent() - paint.ascent();
		return bounds;
	}

	// 只绑定viewpager，不注册页面切换监听
	public void setViewPagerOnly(ViewPager view) {
		// A null pager unbinds and resets all scroll state, so the next bind starts at page 0.
		if (view == null) {
			list.clear();
			mViewPager = null;
			mListener = null;
			mTitleProvider = null;
			mCurrentPage = 0;
			mCurrentOffset = 0;
			mScrollState = ViewPager.SCROLL_STATE_IDLE;
			return;
		}
		PagerAdapter adapter = view.getAdapter();
		if (adapter == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		if (!(adapter instanceof TitleProvider)) {
			throw new IllegalStateException("ViewPager adapter must implement TitleProvider to be used with TitlePageIndicator.");
		}
		mViewPager = view;
		mTitleProvider = (TitleProvider) adapter;
		int count = mViewPager.getAdapter().getCount();
		list.clear();
		for (int i = 0; i < count; i++) {
			RectF bounds = calcBounds(i, mPaintText);
			list.add(bounds);
		}
		// Sizes the view to the current title, which needs layout params already set on the view;
		// this is skipped when the current page is past the new count.
		if (list.size() > mCurrentPage) {
			RectF bounds = list.get(mCurrentPage);
			getLayoutParams().width = (int) (bounds.right - bounds.left);
			getLayoutParams().height = (int) (bounds.bottom - bounds.top);
		}
		requestLayout();
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view) {
		if (view == null) {
			list.clear();
			mViewPager = null;
			mListener = null;
			mTitleProvider = null;
			mCurrentPage = 0;
			mCurrentOffset = 0;
			mScrollState = ViewPager.SCROLL_STATE_IDLE;
			return;
		}
		PagerAdapter adapter = view.getAdapter();
		if (adapter == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		if (!(adapter instanceof TitleProvider)) {
			throw new IllegalStateException("ViewPager adapter must implement TitleProvider to be used with TitlePageIndicator.");
		}
		mViewPager = view;
		// Unlike setViewPagerOnly, this makes the view the pager's listener and replaces any
		// listener the pager had; setOnPageChangeListener still lets callers receive the
		// callbacks.
		mViewPager.setOnPageChangeListener(this);
		mTitleProvider = (TitleProvider) adapter;
		int count = mViewPager.getAdapter().getCount();
		list.clear();
		for (int i = 0; i < count; i++) {
			RectF bounds = calcBounds(i, mPaintText);
			list.add(bounds);
		}
		if (list.size() > mCurrentPage) {
			RectF bounds = list.get(mCurrentPage);
			getLayoutParams().width = (int) (bounds.right - bounds.left);
			getLayoutParams().height = (int) (bounds.bottom - bounds.top);
		}
		requestLayout();
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		// Binding must come first because setCurrentItem throws while no pager is bound.
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void notifyDataSetChanged() {
		if (mViewPager != null) {
			// Measures every title again but leaves the layout size as it is.
			list.clear();
			int count = mViewPager.getAdapter().getCount();
			for (int i = 0; i < count; i++) {
				list.add(calcBounds(i, mPaintText));
			}
		}
		invalidate();
	}

	@Override
	public void setCurrentItem(int item) {
		if (mViewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		mViewPager.setCurrentItem(item);
		mCurrentPage = item;
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		mScrollState = state;
		// Reaching idle forces a draw, so calculateAllBounds resets positions and width.
		if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
			invalidate();
		}
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		mCurrentPage = position;
		// positionOffset runs from 0 toward 1 on the way to the next page; it is scaled to an int
		// and turned into pixels at draw time.
		mCurrentOffset = (int) (positionOffset * MULTIPLE);
		invalidate();
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Only selections made while idle apply here; while dragging or settling, onPageScrolled
		// already tracks the page.
		if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
			mCurrentPage = position;
			if (list.size() > mCurrentPage) {
				RectF bounds = list.get(mCurrentPage);
				getLayoutParams().width = (int) (bounds.right - bounds.left);
				getLayoutParams().height = (int) (bounds.bottom - bounds.top);
				requestLayout();
				invalidate();
			}
		}
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Spec sizes are used whatever their mode, so the size follows the parent's spec, which
		// comes from the layout params set in this class.
		final int newWidthMeasureSpec = MeasureSpec.getSize(widthMeasureSpec);
		final int newHeightMeasureSpec = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(newWidthMeasureSpec, newHeightMeasureSpec);
	}

}
