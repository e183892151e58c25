package com.syrenix.widget.ptr;

import android.view.View;

/**
 * ultra-ptr's PtrHandler on the app's PtrFrameLayout.
 */
public interface PtrRefreshHandler {

	boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

	void onRefreshBegin(PtrFrameLayout frame);
}
