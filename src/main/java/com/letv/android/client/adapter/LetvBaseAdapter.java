package com.letv.android.client.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the list adapters that show one list set with setList.
 */
public abstract class LetvBaseAdapter extends BaseAdapter {

    private List<?> mList;

    public LetvBaseAdapter(Context context) {
    }

    /** The list to show; the caller calls notifyDataSetChanged. */
    public void setList(List<?> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
