/*
 * Backs an ArrayAdapter with its own list, so count, item lookup and ids all read mInfos, and
 * subclasses supply getView. setDatas replaces the list and refreshes, and setMoreDatas appends
 * and refreshes. setInfos swaps the list without notifying, so its caller must trigger the
 * refresh.
 */
package com.syrenix.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可重复使用的Adapter
 */
public abstract class BaseDataAdapter<D> extends ArrayAdapter<D> {

	/**
	 * Null until first set; until then the count is 0 and getItem returns null.
	 */
	private List<D> mInfos;
	protected LayoutInflater mInflater;
	protected Context context;

	public BaseDataAdapter(Context context) {
		super(context, android.R.layout.simple_list_item_2);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}

	@Override
	public int getCount() {
		return mInfos == null ? 0 : mInfos.size();
	}

	@Override
	public D getItem(int i) {
		return mInfos == null ? null : mInfos.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public abstract View getView(int i, View view, ViewGroup viewGroup) ;


    public void setDatas(List<D> d){
        mInfos = d;
        notifyDataSetChanged() ;
    }

	/**
	 * 添加下一次更新内容
	 */
	public void setMoreDatas(List<D> d) {
		if (mInfos == null) {
			mInfos = new ArrayList<D>();
		}
		// Appends into whatever list object was passed to setDatas, because only its reference is
		// held.
		mInfos.addAll(d);
		notifyDataSetChanged();
	}

    public void setInfos(List<D> infos){
        mInfos = infos ;
    }

	public List<D> getDatas(){
		return mInfos ;
	}

	public void hideLastPositionView(int position, View view) {
		if (position == getCount() - 1) {
			view.setVisibility(View.GONE);
		} else {
			view.setVisibility(View.VISIBLE);
		}
	}


}
