/*
 * Creates and caches the half-screen play tab fragments by pager position. Normal on-demand mode
 * has three slots: HalfPlayVideosFragment, HalfPlayCommentFragment and HalfPlayRelatedFragment.
 * The other mode has two: HalfPlayCommentFragment and HalfPlayRelatedFragment. The constructor
 * fixes the mode and sizes the cache. newInstance then fills each slot lazily, so repeated calls
 * for one position return the same object.
 */
package com.letv.android.client.episode;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.letv.android.client.episode.fragment.HalfPlayCommentFragment;
import com.letv.android.client.episode.fragment.HalfPlayRelatedFragment;
import com.letv.android.client.episode.fragment.HalfPlayVideosFragment;

public class DetailPlayFragmentMannager {

	/**
	 * One slot per tab position; a null slot means that tab's fragment has not been created yet.
	 */
	private Fragment[] fragments = null;
	// 是否是点播正片
	private boolean isVideoNormal = false;

	public DetailPlayFragmentMannager(FragmentManager fm, boolean isVideoNormal) {
		this.removeFragments(fm);
		this.isVideoNormal=isVideoNormal;
		if (isVideoNormal) {
			fragments = new Fragment[3];
		} else {
			fragments = new Fragment[2];
		}
	}

	/**
	 * Out-of-range positions fall to the default branch and return null without indexing the
	 * array. These include negative ones and 2 in the two-tab mode.
	 */
	public Fragment newInstance(int position) {
		if (isVideoNormal) {
			switch (position) {
			case 0:
				if (fragments[position] == null) {
					fragments[position] = new HalfPlayVideosFragment();
				}
				return fragments[position];
			case 1:

				if (fragments[position] == null) {
					fragments[position] = new HalfPlayCommentFragment();
				}
				return fragments[position];
			case 2:

				if (fragments[position] == null) {
					fragments[position] = new HalfPlayRelatedFragment();

				}
				return fragments[position];

			default:
				break;
			}
		} else {
			switch (position) {
			case 0:

				if (fragments[position] == null) {
					fragments[position] = new HalfPlayCommentFragment();
				}
				return fragments[position];
			case 1:
				if (fragments[position] == null) {
					fragments[position] = new HalfPlayRelatedFragment();
				}
				return fragments[position];
			default:
				break;
			}
		}

		return null;
	}

	/**
	 * Removes each created fragment in its own committed transaction, then drops the array; a null
	 * or empty array returns at once.
	 */
	private void removeFragments(FragmentManager fm) {
		if (fragments == null || fragments.length <= 0) {
			return;
		}
		for (int i = 0; i < fragments.length; i++) {
			if (fragments[i] != null) {

				fm.beginTransaction().remove(fragments[i]).commit();
				fragments[i] = null;
			}
		}
		fragments = null;
	}
}
