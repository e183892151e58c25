/*
 * Flow layout that places its children left to right and wraps to a new row when the next child,
 * margins included, would pass the available width. onMeasure walks the visible children to size
 * the group as its widest row by the sum of row heights, unless the parent gives an exact size.
 * onLayout splits the children into rows again and stores them in rows and rowHeights. It then
 * positions each child from the top-left corner, without adding padding. Children are cast to
 * MarginLayoutParams, which the two layout-params overrides supply.
 */
package com.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class TagsFlowView extends ViewGroup {

    /**
     * 存储所有的View，按行记录
     */
    private List<List<View>> rows = new ArrayList<List<View>>();

    /**
     * 记录每一行的最大高度
     */
    private List<Integer> rowHeights = new ArrayList<Integer>();

    public TagsFlowView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TagsFlowView(final Context context) {
        this(context, null);
    }

    public TagsFlowView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Example with widthSize 300 and children 120x40, 120x50, 100x30: the first two fill 240 at
     * height 50, the third wraps, giving a measured size of 240 by 80.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        /**
         * 获得此ViewGroup上级容器为其推荐的宽和高，以及计算模式
         */
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // The width mode only picks the final width; wrapping always compares against widthSize,
        // so a widthSize of 0 puts each child after the first on its own row.
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // 记录最终的宽和高
        int sizeWidth = 0;

        final int childCount = getChildCount();

        // 记录当前的总行宽
        int totalLineWidth = 0;
        // 记录当前行行高
        int currentLineHeight = 0;

        // 记录当前的总高度
        int sizeHeight = 0;

        // 遍历ViewGroup中所有的孩子
        for (int i = 0; i < childCount; i++) {
            final View childView = getChildAt(i);
            // GONE children take no space and open no row.
            if (childView.getVisibility() == View.GONE) {
                continue;
            }
            // 测量孩子的宽和高
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            final MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();

            // 得到当前孩子的宽和高(含边距)
            final int childWidth = childView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            // Measurement counts widths and heights with margins, as onLayout does.
            // Change both passes together, or rows may break at different children.
            final int childHeight = childView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // 换行时候
            if (totalLineWidth + childWidth > widthSize) {
                // 对比得到最大宽度
                sizeWidth = Math.max(sizeWidth, totalLineWidth);
                // 重置totalLineWidth
                totalLineWidth = childWidth;
                // 记录行高
                sizeHeight += currentLineHeight;
                currentLineHeight = childHeight;
            }
            // 不换行
            else {
                // 累加
                totalLineWidth += childWidth;
                currentLineHeight = Math.max(currentLineHeight, childHeight);
            }
        }

        // 最后一个控件
        // The final row is closed after the loop. With no children the size stays 0 by 0.
        sizeWidth = Math.max(sizeWidth, totalLineWidth);
        sizeHeight += currentLineHeight;

        // 将宽和高传递给上层容器
        final int w = (widthMode == MeasureSpec.EXACTLY) ? widthSize : sizeWidth;
        final int h = (heightMode == MeasureSpec.EXACTLY) ? heightSize : sizeHeight;
        setMeasuredDimension(w, h);

    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        // Both lists must be cleared, since layout can run many times and they would otherwise
        // accumulate old rows.
        rows.clear();
        rowHeights.clear();
        // 当前ViewGroup的宽度
        final int width = getWidth();

        // 控制相对位置的控制变量
        int lineWidth = 0;
        int lineHeight = 0;

        // 存储每一行的View
        List<View> lineViews = new ArrayList<View>();

        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View childView = getChildAt(i);
            if (childView.getVisibility() == View.GONE) {
                continue;
            }
            final MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();

            // View实际走过的宽高度，左边向右边分的长度 ， 行高
            final int childWidth = childView.getMeasuredWidth();
            final int childHeight = childView.getMeasuredHeight();

            // 如果当前加入这一行的View（包含了边距）已经大于parent的宽度， 换行，一行就重新计算
            if (childWidth + lineWidth + lp.leftMargin + lp.rightMargin > width) {
                // 记录这一行行高
                rowHeights.add(lineHeight);
                // 记录这一行所拥有的View
                rows.add(lineViews);

                // 重置
                lineWidth = 0;
                // Starts the new row with the wrapping child's full height; the max below leaves
                // it unchanged for that child.
                lineHeight = childHeight + lp.topMargin + lp.bottomMargin;
                lineViews = new ArrayList<View>();
            }
            lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin);
            lineViews.add(childView);
        }
        // 处理最后一行
        rowHeights.add(lineHeight);
        rows.add(lineViews);

        // 设置子View的位置
        // 子View左边的坐标
        int left = 0;
        // 子View顶部的坐标
        int top = 0;
        // 子View行的个数
        final int rowCount = rows.size();

        // 逐行布局
        for (int i = 0; i < rowCount; i++) {
            final List<View> lineViews2 = rows.get(i);
            lineHeight = rowHeights.get(i);

            // 对这一行每个子View进行布局
            for (int j = 0; j < lineViews2.size(); j++) {
                final View child = lineViews2.get(j);
                // GONE children are not positioned; they are already skipped when rows are split.
                if (child.getVisibility() != View.GONE) {
                    final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                    // Margins shift the child inside its slot, and left then advances by the full
                    // width plus both margins.
                    final int lc = left + lp.leftMargin;
                    final int tc = top + lp.topMargin;
                    final int rc = lc + child.getMeasuredWidth();
                    final int bc = tc + child.getMeasuredHeight();
                    child.layout(lc, tc, rc, bc);

                    left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;

                }

            }
            // Each row restarts at x 0 and moves down by that row's tallest child, margins
            // included.
            left = 0;
            top += lineHeight;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(final AttributeSet attrs) {
        // Lets margins declared in XML reach children; without MarginLayoutParams the casts in
        // measure and layout would fail.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added in code without params get wrap-content margin params with zero margins.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

}
