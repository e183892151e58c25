package com.letv.android.client.episode.callback;

/**
 * Lets the episode list seek the player to a watch-focus point.
 */
public interface WatchFocusSeekToCallBack {

    /** Whether the player is ready to seek. */
    boolean hasInited();

    void seekTo(long millis);
}
