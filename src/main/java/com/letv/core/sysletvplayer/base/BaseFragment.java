package com.letv.core.sysletvplayer.base;

import android.support.v4.app.Fragment;

/**
 * Base of the local player's fragments (support-library Fragment, hosted by BaseActivity).
 */
public abstract class BaseFragment extends Fragment {
}
