/*
 * Center page for conversations: it inflates its layout and sets a fixed title. Once the activity
 * exists, it wires the menu button by handing this fragment to ConversationMenuClickListener.
 */
package com.widget.sliding.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.android.young.client.R;

public class ConversationFragment extends Fragment {
	
	private View rootView;
	private ImageView menuButton;
	private TextView titleView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.conversation, null);
		menuButton = (ImageView) rootView.findViewById(R.id.home_menu);
		titleView = (TextView) rootView.findViewById(R.id.home_title);
		titleView.setText("会话");
		// Setting even a null listener makes the root clickable, so taps on empty areas stop here
		// instead of reaching the views behind it.
		rootView.setOnClickListener(null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		menuButton.setOnClickListener(new ConversationMenuClickListener(this));
	}
	
}
