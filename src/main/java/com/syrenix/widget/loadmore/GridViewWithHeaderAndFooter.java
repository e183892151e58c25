/*
 * Shows a caller's ListAdapter in a grid with full-width header rows above it and footer rows
 * below it, by handing the grid a RowAdapter that counts cells. The positions run as header rows,
 * then the items padded out to a whole last row, then footer rows. In each header or footer row
 * the first cell holds the view, wrapped in a FullWidthLayout, and the other cells are invisible
 * EmptyCells. Adding or removing a header or footer, or a change in the wrapped adapter, reaches
 * the grid through RowAdapter's change notifications. getAdapter returns the wrapper, so positions
 * given to the grid's listeners count header and blank cells.
 */
package com.syrenix.widget.loadmore;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * A GridView with full-width header and footer rows. Each header or footer takes a whole row:
 * it sits in the first column, measured to the grid's width, and the rest of the row holds empty
 * cells. The last row of items is filled up with empty cells, so footers start on a row of their
 * own. Positions handed to listeners count these cells (two columns: the first header takes 0 and 1).
 */
public class GridViewWithHeaderAndFooter extends GridView {

    /**
     * Entries are the FullWidthLayout wrappers, not the caller's views, which is why
     * removeFooterView compares each wrapper's first child.
     */
    private final ArrayList<View> headerViews = new ArrayList<View>();
    private final ArrayList<View> footerViews = new ArrayList<View>();
    private ListAdapter originalAdapter;
    private RowAdapter rowAdapter;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Before setAdapter there is no RowAdapter to notify; the header is simply counted once one is
     * created.
     */
    public void addHeaderView(View v) {
        headerViews.add(wrap(v));
        changed();
    }

    public void addFooterView(View v) {
        footerViews.add(wrap(v));
        changed();
    }

    /**
     * Only the first footer whose wrapper holds v is removed. The view is also taken out of its
     * wrapper, so it has no parent and can be added again. Returns false when v was never added as
     * a footer.
     */
    public boolean removeFooterView(View v) {
        for (int i = 0; i < footerViews.size(); i++) {
            FullWidthLayout row = (FullWidthLayout) footerViews.get(i);
            if (row.getChildAt(0) == v) {
                row.removeView(v);
                footerViews.remove(i);
                changed();
                return true;
            }
        }
        return false;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A non-null rowAdapter was only ever built for a non-null adapter, so originalAdapter is
        // set here. Unregistering stops the old adapter from notifying a RowAdapter the grid no
        // longer uses.
        if (rowAdapter != null) {
            originalAdapter.unregisterDataSetObserver(rowAdapter.observer);
        }
        originalAdapter = adapter;
        // originalAdapter must be assigned first, because the RowAdapter constructor registers
        // with it. A null adapter leaves the grid with no adapter.
        rowAdapter = adapter == null ? null : new RowAdapter();
        super.setAdapter(rowAdapter);
    }

    @Override
    public ListAdapter getAdapter() {
        return rowAdapter;
    }

    private View wrap(View v) {
        // A view can have only one parent, so it is detached from any earlier one before it goes
        // into the new row.
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        FullWidthLayout row = new FullWidthLayout(getContext());
        row.addView(v);
        return row;
    }

    private void changed() {
        if (rowAdapter != null) {
            rowAdapter.notifyDataSetChanged();
        }
    }

    private int columns() {
        // A column count of zero or less becomes 1, so the divisions and remainders in RowAdapter
        // never divide by zero.
        int n = getNumColumns();
        return n > 0 ? n : 1;
    }

    /**
     * Holds a header or footer and measures it to the grid's inner width.
     */
    private class FullWidthLayout extends FrameLayout {

        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The grid's inner width is its width minus its padding. While the grid is still
            // unmeasured this width is not positive, and the incoming spec is used unchanged.
            int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
                    - GridViewWithHeaderAndFooter.this.getPaddingLeft()
                    - GridViewWithHeaderAndFooter.this.getPaddingRight();
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * An empty cell as tall as the cell before it in its row, so the next row starts below it.
     */
    private class EmptyCell extends View {

        EmptyCell(Context context) {
            super(context);
            // INVISIBLE keeps the cell's space in the row but draws nothing.
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The height is copied from the grid child just before this cell. In a header row that
            // child is the header itself or an earlier empty cell, and the first child gets height
            // 0.
            int index = GridViewWithHeaderAndFooter.this.indexOfChild(this);
            View before = index > 0 ? GridViewWithHeaderAndFooter.this.getChildAt(index - 1) : null;
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                    before == null ? 0 : before.getMeasuredHeight());
        }
    }

    /**
     * Cell layout with 3 columns, 1 header, 7 items and 1 footer: 0-2 header row, 3-9 items, 10-11
     * blanks, 12-14 footer row.
     */
    private class RowAdapter extends BaseAdapter {

        /**
         * Passes the wrapped adapter's changes on to the grid, so the counts below are worked out
         * again.
         */
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        RowAdapter() {
            originalAdapter.registerDataSetObserver(observer);
        }

        private int headerCells() {
            return headerViews.size() * columns();
        }

        /**
         * The item count is rounded up to whole rows: 7 items in 3 columns leaves a remainder of
         * 1, giving 7 + 3 - 1 = 9 cells, so footers begin on a fresh row.
         */
        private int itemCells() {
            int count = originalAdapter.getCount();
            int rest = count % columns();
            return rest == 0 ? count : count + columns() - rest;
        }

        @Override
        public int getCount() {
            // With 1 header, 7 items, 1 footer and 3 columns this is 3 + 9 + 3 = 15 cells.
            return headerCells() + itemCells() + footerViews.size() * columns();
        }

        @Override
        public Object getItem(int position) {
            int item = position - headerCells();
            if (item >= 0 && item < originalAdapter.getCount()) {
                return originalAdapter.getItem(item);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            int item = position - headerCells();
            if (item >= 0 && item < originalAdapter.getCount()) {
                return originalAdapter.getItemId(item);
            }
            return -1;
        }

        @Override
        public boolean hasStableIds() {
            return originalAdapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Header, footer and blank cells are disabled, so the grid must ask isEnabled for each
            // position.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int item = position - headerCells();
            return item >= 0 && item < originalAdapter.getCount() && originalAdapter.isEnabled(item);
        }

        @Override
        public int getViewTypeCount() {
            // the original types, then one for the empty cells; rows are never recycled
            return originalAdapter.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            int item = position - headerCells();
            if (item >= 0 && item < originalAdapter.getCount()) {
                return originalAdapter.getItemViewType(item);
            }
            View row = rowView(position);
            // Header and footer views get IGNORE_ITEM_VIEW_TYPE, so the grid keeps them out of its
            // recycler. Empty cells get the one extra type past the original types, so a
            // convertView offered for them can only be an EmptyCell.
            return row == null ? originalAdapter.getViewTypeCount() : IGNORE_ITEM_VIEW_TYPE;
        }

        /**
         * The header or footer at this position, or null for an item or an empty cell.
         */
        private View rowView(int position) {
            // Only the first column of a header or footer row holds the view. With 3 columns,
            // position 4 gives 4 % 3 = 1, so it is an empty cell.
            if (position % columns() != 0) {
                return null;
            }
            if (position < headerCells()) {
                // With 3 columns, position 3 falls in header 1.
                return headerViews.get(position / columns());
            }
            // This is the offset from the first footer cell. With 1 header and 7 items in 3
            // columns, position 12 is footer 0, while the padding cells 10 and 11 give negative
            // values and so return null.
            int footer = position - headerCells() - itemCells();
            if (footer >= 0) {
                return footerViews.get(footer / columns());
            }
            return null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int item = position - headerCells();
            if (item >= 0 && item < originalAdapter.getCount()) {
                return originalAdapter.getView(item, convertView, parent);
            }
            View row = rowView(position);
            if (row != null) {
                return row;
            }
            // An EmptyCell handed back by the grid is reused; anything else is not, because it
            // belongs to another view type.
            return convertView instanceof EmptyCell ? convertView : new EmptyCell(getContext());
        }
    }
}
