package com.letv.core.db;

import android.content.Context;

/**
 * Reads the play trace of the videos the user has played.
 */
public class PlayRecordHandler {

    private Context mContext;

    public PlayRecordHandler(Context context) {
        this.mContext = context;
    }

    /**
     * Whether the video was played to its end before. This build keeps no play trace on the
     * device, so no video counts as watched.
     */
    public boolean queryPlayTraceByWatchedStatus(long vid) {
        return false;
    }
}
