/*
 * Hosts a sliding menu with left, right and center panes, each backed by a fragment. onCreate
 * builds the panes and places the two side fragments and a home fragment in one transaction. The
 * left menu later calls switchCenterFragment, closeMenu and setMenuVisible to swap the center
 * content.
 */
package com.widget.sliding.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.letv.android.young.client.R;
import com.widget.sliding.fragment.HomeFragment;
import com.widget.sliding.fragment.LeftFragment;
import com.widget.sliding.fragment.RightFragment;
import com.widget.sliding.fragment.SlidingMenu;

public class SlidingActivity extends FragmentActivity {

	private SlidingMenu slidingMenu;
	private LeftFragment leftFragment;
	private RightFragment rightFragment;
	private Fragment currentFragment;
	private HomeFragment homeFragment;
	private SharedPreferences preferences;
	private SharedPreferences.Editor preferencesEditor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		initViews();
	}

	private void initViews() {
		slidingMenu = (SlidingMenu) findViewById(R.id.slidingMenu);
		// The pane layouts must be attached to the menu before the transaction runs, because
		// replace looks up left_frame, right_frame and center_frame in the view hierarchy.
		slidingMenu.setLeftView(getLayoutInflater().inflate(R.layout.left_frame, null));
		slidingMenu.setRightView(getLayoutInflater().inflate(R.layout.right_frame, null));
		slidingMenu.setCenterView(getLayoutInflater().inflate(R.layout.center_frame, null));

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		leftFragment = new LeftFragment();
		transaction.replace(R.id.left_frame, leftFragment);
		rightFragment = new RightFragment();
		transaction.replace(R.id.right_frame, rightFragment);
		homeFragment = new HomeFragment();
		transaction.replace(R.id.center_frame, homeFragment);
		transaction.commit();
	}

	/******
	 * 关闭menu
	 *******************/
	public void closeMenu() {
		slidingMenu.closeMenu();
	}

	/******
	 * 打开menu
	 *******************/
	public void openMenu() {
		slidingMenu.openMenu();
	}

	/******
	 * 设置二级页面
	 *******************/
	public void switchCenterFragment(Fragment targetFragment) {
		// Each call replaces the center pane with the given instance and closes the menu. The
		// previous center fragment is removed, not kept on a back stack.
		this.currentFragment = targetFragment;
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.center_frame, currentFragment);
		transaction.commit();
		closeMenu();
	}

	/******
	 * menu设置是否可用
	 *******************/
	public void setMenuVisible(boolean visible) {
		slidingMenu.setCanSliding(visible, false);

	}
}
