package com.letv.business.flow.play;

import android.content.Context;

import app.analytics.StatsReporter;

import com.letv.ads.ADPlayFragment;
import com.letv.business.flow.album.AlbumPlayFlow;
import com.letv.tracker2.agnes.VideoPlay;

/**
 * Reports how long a play took to load (pay info, ads, real URL, first frame).
 */
public class PlayStatisticsUtils {

    public static void staticticsLoadTimeInfo(Context context, AlbumPlayFlow flow, ADPlayFragment adFragment) {
        if (flow == null) {
            return;
        }
        if (adFragment != null) {
            flow.getPlayInfo().mAdsPlayFirstFrameTime = adFragment.getAdsPlayFirstFrameTime();
        }
        VideoPlay play = flow.getCommonVideoPlay(false);
        StatsReporter.reportVideoPlayStats(play, flow.getPlayInfo());
    }
}
