/*
 * Callback given a selected filter value together with the filter list it belongs to.
 */
package com.syrenix.widget.view;

import com.syrenix.bean.FilterListBean;
import com.syrenix.bean.FilterValBean;

public interface OnFilterSelectedListener {
	void onFilterSelected(FilterListBean listBean, FilterValBean valBean);
}
