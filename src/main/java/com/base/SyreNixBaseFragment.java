/*
 * Base fragment. onAttach keeps the host activity for getBaseActivity. The default onCreateView
 * inflates getContentLayoutId and passes the view to initViews before returning it. switchFragment
 * replaces whatever fragment is in a container, optionally with a back-stack entry.
 */
package com.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base fragment. The host must be a SyreNixBaseActivity, or the cast in onAttach throws
 * ClassCastException.
 */
public abstract class SyreNixBaseFragment extends Fragment {
	protected SyreNixBaseActivity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the framework adds the returned view to the container
		// itself.
		View view = inflater.inflate(getContentLayoutId(), container, false);
		initViews(view, savedInstanceState);
		return view;
	}

	/**
	 * 获取layoutId
	 * 
	 * @return
	 */
	abstract protected int getContentLayoutId();

	/**
	 * 在onCreateView中调用
	 * 
	 * @param view
	 * @param savedInstanceState
	 */
	protected abstract void initViews(View view, Bundle savedInstanceState);

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (SyreNixBaseActivity) activity;
	}

	/**
	 * Returns null until onAttach has run.
	 */
	protected SyreNixBaseActivity getBaseActivity() {
		return this.activity;
	}

	/**
	 * Fragment切换
	 * 
	 * @param viewIdAsContainer
	 * @param fragment
	 * @param addedToBackStack
	 */
	protected void switchFragment(int viewIdAsContainer, Fragment fragment, boolean addedToBackStack) {
		// A null fragment does nothing. Only when addedToBackStack is true is the transaction
		// recorded, with no name.
		if (fragment != null) {
			FragmentTransaction transaction = getFragmentManager().a();
			transaction.b(viewIdAsContainer, fragment);
			if (addedToBackStack) {
				transaction.addToBackStack(null);
			}
			transaction.i();
		}
	}

}
