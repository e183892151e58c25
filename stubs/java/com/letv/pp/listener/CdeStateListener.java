// Stand-in for the CDE relay SDK's download state callback (the relay is not available here).
package com.letv.pp.listener;

public interface CdeStateListener {

    /**
     * @param durationMs how much of the video, in ms, the relay holds
     */
    void onDownloadDurationChange(int durationMs);
}
