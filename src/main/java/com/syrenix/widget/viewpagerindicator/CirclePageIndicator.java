/*
 * Draws one dot per page of the given pager's adapter, as a row centred in the view's padded area,
 * with the current page's dot in the highlight paint. Its size follows the page count, the radius
 * and the gap. setViewPager and setCurrentItem only store values and redraw. No listener is
 * attached to the pager, so the caller has to keep currentPage in step.
 */
package com.syrenix.widget.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page of the ViewPager it is given, the current page's dot filled. The
 * caller's page change listener moves it through setCurrentItem.
 */
public class CirclePageIndicator extends View {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private ViewPager viewPager;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // The radius of 3dp and the gap of 6dp are turned into pixels with the screen density.
        radius = 3 * density;
        gap = 6 * density;
        pagePaint.setColor(0x66888888);
        currentPaint.setColor(0xFFFF6600);
    }

    public void setViewPager(ViewPager view, int initialPosition) {
        viewPager = view;
        currentPage = initialPosition;
        invalidate();
    }

    public void setCurrentItem(int item) {
        currentPage = item;
        invalidate();
    }

    private int getCount() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // With density 2 and 4 pages (radius 6, gap 12) the width is 4*12 + 3*12 + 1 = 85 plus
        // padding. The +1 makes up for the truncation of the int cast.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(count - 1, 0) * gap + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        float rowWidth = count * 2 * radius + (count - 1) * gap;
        // left is the centre of the first dot: the padded space left beside the row is split
        // evenly, then one radius is added.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2 + radius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            // Taking currentPage modulo count lets positions past the page count still select a
            // dot. For example, 4 dots and page 9 highlight dot 1.
            canvas.drawCircle(left + i * (2 * radius + gap), cy, radius, i == currentPage % count ? currentPaint : pagePaint);
        }
    }
}
