/*
 * Lays out its children left to right, starting a new row when the next child, margins included,
 * would pass the available width. onMeasure walks the visible children to find the widest row and
 * the sum of the row heights, and reports these unless a spec is EXACTLY. onLayout repeats the
 * same row split against the actual width, stores the rows and row heights in fields, then places
 * each child. Children need MarginLayoutParams, which the generate methods supply.
 */
package com.syrenix.ledimview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class TagsFlowView extends ViewGroup {

    /**
     * Rows and their heights from the last onLayout; rebuilt from scratch on every pass.
     */
    private List<List<View>> rows = new ArrayList<List<View>>();
    private List<Integer> rowHeights = new ArrayList<Integer>();

    public TagsFlowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TagsFlowView(Context context) {
        this(context, null);
    }

    public TagsFlowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthLimit = widthSize;

        int width = 0;
        int height = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            // measureChild accounts for this view's padding but not the child's margins, which are
            // added below.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // For example, with a limit of 100 and children 40, 40 and 40 wide, the third would
            // make 120. The first row closes at 80 and a new row starts at 40, so the measured
            // width is 80 and the height is the sum of both rows. A child wider than the limit at
            // the start of a row closes an empty row of height 0 and stands alone.
            if (lineWidth + childWidth > widthLimit) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
                // the child starts a new line
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
        // The open line is closed after the loop. With no children the measured size is 0 unless
        // the spec is EXACTLY.
        width = Math.max(width, lineWidth);
        height += lineHeight;

        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : width, heightMode == MeasureSpec.EXACTLY ? heightSize : height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Cleared so that rows from an earlier layout are not placed again.
        rows.clear();
        rowHeights.clear();
        int width = getWidth();

        int lineWidth = 0;
        int lineHeight = 0;

        List<View> lineViews = new ArrayList<View>();
        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            // The cast relies on generateLayoutParams and generateDefaultLayoutParams below.
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // Same wrap rule as onMeasure. When the first child already exceeds the width, an
            // empty row of height 0 is stored before it.
            if (childWidth + lineWidth + lp.leftMargin + lp.rightMargin > width) {
                rowHeights.add(lineHeight);
                rows.add(lineViews);
                lineWidth = 0;
                lineHeight = childHeight + lp.topMargin + lp.bottomMargin;
                lineViews = new ArrayList<View>();
            }
            lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin);
            lineViews.add(child);
        }

        // The open row is stored after the loop; with no visible children this is one empty row of
        // height 0.
        rowHeights.add(lineHeight);
        rows.add(lineViews);

        int top = 0;

        int rcount = rows.size();
        for (int i = 0; i < rcount; i++) {
            lineViews = rows.get(i);
            lineHeight = rowHeights.get(i);
            // cl is the x position within the row. Each child is offset by its own left and top
            // margins, and rows stack by their stored heights.
            int cl = 0;
            for (int j = 0; j < lineViews.size(); j++) {
                View child = lineViews.get(j);
                // GONE children are skipped when rows are split, and are neither placed nor
                // advance the x position.
                if (child.getVisibility() == View.GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int cc = cl + lp.leftMargin;
                int ct = top + lp.topMargin;
                int cr = cc + child.getMeasuredWidth();
                int cb = ct + child.getMeasuredHeight();
                child.layout(cc, ct, cr, cb);
                cl += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            top += lineHeight;
        }
    }

    /**
     * XML children get MarginLayoutParams, so layout_margin attributes are read and the casts in
     * measure and layout hold.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

}
