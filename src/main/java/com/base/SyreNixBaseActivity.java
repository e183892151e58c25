/*
 * Base FragmentActivity. onCreate sets the layout from getContentLayoutId and creates a
 * SystemBarTintManager for the window. addFragment puts a fragment into a container and records it
 * on the back stack under its simple class name. findViewByIdExt returns a found view cast to the
 * caller's type.
 */
package com.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import tint.SystemBarTintManager;

public abstract class SyreNixBaseActivity extends FragmentActivity {

	public static final String PARAM_INTENT = "intentData";
	public SystemBarTintManager tintManager;

	abstract protected int getContentLayoutId();

	protected void addFragment(SyreNixBaseFragment fragment, int id) {
		// A null fragment is ignored and no transaction is made.
		if (fragment != null) {
			getSupportFragmentManager().a().b(id, fragment).addToBackStack(fragment.getClass().getSimpleName()).i();
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getContentLayoutId());
		tintManager = new SystemBarTintManager(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T findViewByIdExt(int resId) {
		// The cast is unchecked, so a wrong type throws ClassCastException where the caller
		// assigns the result.
		return (T) findViewById(resId);
	}

}
