package com.letv.core.sysletvplayer.base;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the local player's screens: a FragmentActivity, so the player fragment of the layout
 * is found through getSupportFragmentManager.
 */
public abstract class BaseActivity extends FragmentActivity {
}
