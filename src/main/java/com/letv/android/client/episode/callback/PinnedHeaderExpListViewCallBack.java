package com.letv.android.client.episode.callback;

import android.view.View;

/**
 * Adapter side of PinnedHeaderExpListView: fills the pinned group header.
 */
public interface PinnedHeaderExpListViewCallBack {

    /** Shows groupPosition's title in headerView at the given alpha (255 is opaque). */
    void configurePinnedHeader(View headerView, int groupPosition, int alpha);
}
