/*
 * Bottom-bar host that swaps three tab fragments in R.id.main_fragment_container. selectTab runs
 * one transaction that hides every fragment created so far, then adds the chosen one on first use
 * or shows it afterwards, and marks only the matching tab view as selected. Fragments are never
 * removed, so each one keeps its state. Tapping the tab that is already current does not switch;
 * it calls refresh on the choice or room fragment through Refreshable.
 */
package com.home.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.letv.android.young.client.R;

/**
 * home主页面,管理三个tab
 */
public class MainTabFragment extends Fragment implements View.OnClickListener {
	/**
	 * Implemented by tab fragments that can reload when their tab is tapped again; ChoiceFragment
	 * and SyrenixRoomFragment are the two called here.
	 */
	public static interface Refreshable {
		void refresh();
	}

	/**
	 * Tab ids start at 1 while currentTab starts at 0, so the first selectTab(TAB_CHOICE) is not
	 * taken for a reselection.
	 */
	private static final int TAB_CHOICE = 1;
	private static final int TAB_ROOM = 2;
	private static final int TAB_PROFILE = 3;
	private ChoiceFragment choiceFragment;
	private SyrenixRoomFragment roomFragment;
	private ProfileFragment profileFragment;
	
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;

	private int currentTab;

	private LinearLayout choiceTab, roomTab, profileTab;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.main_toolbar, container, false);
		this.initTabs(v);
		// fragmentManager must be set before selectTab runs, because selectTab opens its
		// transaction.
		fragmentManager = getFragmentManager();
		selectTab(TAB_CHOICE);
		return v;
	}

	private void initTabs(View v) {
		choiceTab = (LinearLayout) v.findViewById(R.id.main_tool_choice);
		roomTab = (LinearLayout) v.findViewById(R.id.main_tool_room);
		profileTab = (LinearLayout) v.findViewById(R.id.main_tool_profile);

		choiceTab.setOnClickListener(this);
		roomTab.setOnClickListener(this);
		profileTab.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_tool_choice:
			selectTab(TAB_CHOICE);
			break;
		case R.id.main_tool_room:
			selectTab(TAB_ROOM);
			break;
		case R.id.main_tool_profile:
			selectTab(TAB_PROFILE);
			break;
		}
	}

	private void selectTab(int tab) {
		// Reselecting TAB_PROFILE returns without doing anything, as that branch has no refresh
		// call.
		if (tab == currentTab) {
			if (tab == TAB_CHOICE) {
				choiceFragment.refresh();
			} else if (tab == TAB_ROOM) {
				roomFragment.refresh();
			}
			return;
		}

		if (tab == TAB_CHOICE) {
			transaction = fragmentManager.beginTransaction();
			hideAllFragments(transaction);
			if (choiceFragment == null) {
				choiceFragment = new ChoiceFragment();
				transaction.add(R.id.main_fragment_container, choiceFragment);
			} else {
				transaction.show(choiceFragment);

			}
			transaction.commit();
			choiceTab.setSelected(true);
			roomTab.setSelected(false);
			profileTab.setSelected(false);
		} else if (tab == TAB_ROOM) {
			transaction = fragmentManager.beginTransaction();
			hideAllFragments(transaction);
			if (roomFragment == null) {
				roomFragment = new SyrenixRoomFragment();
				transaction.add(R.id.main_fragment_container, roomFragment);
			}else {
				transaction.show(roomFragment);
			}
			transaction.commit();
			choiceTab.setSelected(false);
			roomTab.setSelected(true);
			profileTab.setSelected(false);
		}else if (tab == TAB_PROFILE) {
			transaction = fragmentManager.beginTransaction();
			hideAllFragments(transaction);
			if (profileFragment == null) {
				profileFragment = new ProfileFragment();
				transaction.add(R.id.main_fragment_container, profileFragment);
			}else {
				transaction.show(profileFragment);
			}
			transaction.commit();
			choiceTab.setSelected(false);
			roomTab.setSelected(false);
			profileTab.setSelected(true);
		}
		currentTab = tab;
	}

	/**
	 * Only fragments already created are hidden. The caller adds or shows the selected one in the
	 * same transaction, so exactly one is visible after commit.
	 */
	private void hideAllFragments(FragmentTransaction transaction) {
		if (choiceFragment != null) {
			transaction.hide(choiceFragment);
		}
		if (roomFragment != null) {
			transaction.hide(roomFragment);
		}
		if (profileFragment != null) {
			transaction.hide(profileFragment);
		}
	}

}
