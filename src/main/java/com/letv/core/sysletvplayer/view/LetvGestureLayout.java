package com.letv.core.sysletvplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The gesture layer over the local player's video (play_gestrue in letv_local_player_main).
 */
public class LetvGestureLayout extends FrameLayout {

	public LetvGestureLayout(Context context) {
		super(context);
	}

	public LetvGestureLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
