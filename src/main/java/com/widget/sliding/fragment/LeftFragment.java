/*
 * Left navigation menu with five entries placed in a ListView header. onCreateView finds the entry
 * rows and labels, and onActivityCreated marks home as selected and registers this fragment as
 * their click handler. onClick recolors the labels, then either closes the menu when the tapped
 * entry is already selected or creates a new page and hands it to switchFragment. switchFragment
 * asks SlidingActivity to swap the center pane, and selectedId links successive clicks.
 */
package com.widget.sliding.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.letv.android.young.client.R;
import com.widget.sliding.activity.SlidingActivity;

public class LeftFragment extends Fragment implements View.OnClickListener {
	
	/**
	 * These hold the most recently created page of each kind; every switch makes a new instance,
	 * so no page state survives leaving it.
	 */
	private HomeFragment homeFragment;
	private PlayListFragment playListFragment;
	private ConversationFragment conversationFragment;
	private EquipmentFragment equipmentFragment;
	private SetupFragment setupFragment;
	
	private View headerView;
	private ListView menuListView;
	private LinearLayout homeItem, playlistItem, conversationItem, equipmentItem, setupItem;
	private TextView homeText, playlistText, conversationText, equipmentText, setupText;

	/**
	 * Id of the entry whose page is showing; it stays -1 until onActivityCreated sets it to the
	 * home entry.
	 */
	public int selectedId = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.left, null);
		rootView.setOnClickListener(null);
		
		headerView = inflater.inflate(R.layout.menu_list_header, null);
		menuListView = (ListView) rootView.findViewById(R.id.menu_listview);
		
		homeItem = (LinearLayout) headerView.findViewById(R.id.left_home);
		playlistItem = (LinearLayout) headerView.findViewById(R.id.left_playlist);
		conversationItem = (LinearLayout) headerView.findViewById(R.id.left_conversation);
		equipmentItem = (LinearLayout) headerView.findViewById(R.id.left_equipment);
		setupItem = (LinearLayout) headerView.findViewById(R.id.left_setup);
		
		homeText = (TextView) headerView.findViewById(R.id.left_home_text);
		playlistText = (TextView) headerView.findViewById(R.id.left_playlist_text);
		conversationText = (TextView) headerView.findViewById(R.id.left_conversation_text);
		equipmentText = (TextView) headerView.findViewById(R.id.left_equipment_text);
		setupText = (TextView) headerView.findViewById(R.id.left_setup_text);
		
		// The header is added before setAdapter, which older platform versions require. With a
		// header present, the list wraps even a null adapter, so only the header rows appear.
		menuListView.addHeaderView(headerView);
		menuListView.setAdapter(null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The home row was found by R.id.left_home, so this equals that id, and a first tap on
		// home only closes the menu.
		selectedId = homeItem.getId();
		
		homeItem.setOnClickListener(this);
		playlistItem.setOnClickListener(this);
		conversationItem.setOnClickListener(this);
		equipmentItem.setOnClickListener(this);
		setupItem.setOnClickListener(this);
	}

	/**
	 * 一级页面设置
	 */
	@Override
	public void onClick(View v) {
		// Each case highlights first, so the label colors change even when the entry is already
		// selected.
		switch (v.getId()) {
		case R.id.left_home: {
			highlightItem(homeItem);
			
			if(selectedId == R.id.left_home) {
				if(getActivity() instanceof SlidingActivity) {
					((SlidingActivity) getActivity()).closeMenu();
				}
				// break leaves only the switch, so selectedId is still reassigned below with the
				// same id.
				break;
			}
			
			homeFragment = new HomeFragment();
			switchFragment(homeFragment, true);
			break;
		}
		case R.id.left_playlist: {
			highlightItem(playlistItem);
			
			if(selectedId == R.id.left_playlist) {
				if(getActivity() instanceof SlidingActivity) {
					((SlidingActivity) getActivity()).closeMenu();
				}
				break;
			}
			
			playListFragment = new PlayListFragment();
			switchFragment(playListFragment, true);
			break;
		}
		case R.id.left_conversation: {
			highlightItem(conversationItem);
			
			if(selectedId == R.id.left_conversation) {
				if(getActivity() instanceof SlidingActivity) {
					((SlidingActivity) getActivity()).closeMenu();
				}
				break;
			}
			
			conversationFragment = new ConversationFragment();
			switchFragment(conversationFragment, true);
			break;
		}
		case R.id.left_equipment: {
			highlightItem(equipmentItem);
			
			if(selectedId == R.id.left_equipment) {
				if(getActivity() instanceof SlidingActivity) {
					((SlidingActivity) getActivity()).closeMenu();
				}
				break;
			}
			
			equipmentFragment = new EquipmentFragment();
			switchFragment(equipmentFragment, true);
			break;
		}
		case R.id.left_setup: {
			highlightItem(setupItem);
			
			if(selectedId == R.id.left_setup) {
				if(getActivity() instanceof SlidingActivity) {
					((SlidingActivity) getActivity()).closeMenu();
				}
				break;
			}
			
			setupFragment = new SetupFragment();
			switchFragment(setupFragment, true);
			break;
		}
		}
		// Runs after every case. For example, tapping playlist while home is selected switches the
		// page and moves selectedId from left_home to left_playlist.
		selectedId = v.getId();
	}
	
	/**
	 * Paints the given entry's label with the first color and the other four labels with the
	 * second; a view that is none of the five changes nothing.
	 */
	private void highlightItem(View v) {
		if(v == homeItem) {
			homeText.setTextColor(Color.parseColor("#2E7BEF"));
			playlistText.setTextColor(Color.parseColor("#40494F"));
			conversationText.setTextColor(Color.parseColor("#40494F"));
			equipmentText.setTextColor(Color.parseColor("#40494F"));
			setupText.setTextColor(Color.parseColor("#40494F"));
		} else if(v == playlistItem) {
			homeText.setTextColor(Color.parseColor("#40494F"));
			playlistText.setTextColor(Color.parseColor("#2E7BEF"));
			conversationText.setTextColor(Color.parseColor("#40494F"));
			equipmentText.setTextColor(Color.parseColor("#40494F"));
			setupText.setTextColor(Color.parseColor("#40494F"));
		} else if(v == conversationItem) {
			homeText.setTextColor(Color.parseColor("#40494F"));
			playlistText.setTextColor(Color.parseColor("#40494F"));
			conversationText.setTextColor(Color.parseColor("#2E7BEF"));
			equipmentText.setTextColor(Color.parseColor("#40494F"));
			setupText.setTextColor(Color.parseColor("#40494F"));
		} else if(v == equipmentItem) {
			homeText.setTextColor(Color.parseColor("#40494F"));
			playlistText.setTextColor(Color.parseColor("#40494F"));
			conversationText.setTextColor(Color.parseColor("#40494F"));
			equipmentText.setTextColor(Color.parseColor("#2E7BEF"));
			setupText.setTextColor(Color.parseColor("#40494F"));
		} else if(v == setupItem) {
			homeText.setTextColor(Color.parseColor("#40494F"));
			playlistText.setTextColor(Color.parseColor("#40494F"));
			conversationText.setTextColor(Color.parseColor("#40494F"));
			equipmentText.setTextColor(Color.parseColor("#40494F"));
			setupText.setTextColor(Color.parseColor("#2E7BEF"));
		}
	}

	/**
	 * 一级页面切换
	 */
	public void switchFragment(Fragment fragment, boolean closeMenu) {
		// A detached fragment has no activity to ask, so nothing happens; an activity other than
		// SlidingActivity is ignored the same way.
		if( getActivity() == null ) return;
		// special handling for SlidingActivity
		if (getActivity() instanceof SlidingActivity) {
			SlidingActivity sa = (SlidingActivity) this.getActivity();
			sa.switchCenterFragment(fragment);
			// switchCenterFragment already closes the menu; this branch also re-enables sliding
			// and closes it again, and every call in onClick passes true.
			if (closeMenu) {
				sa.setMenuVisible(true);
				sa.closeMenu();
			}
		}
	}

}
