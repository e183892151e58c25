// Stand-in for the video view factory of Letv's player SDK (not available here): every type gets
// the same timer-driven player, StandInVideoView.
package com.letv.component.player;

import android.content.Context;

public class LetvVideoViewBuilder {

    public enum Type {
        MOBILE_H264_MP4, MOBILE_H264_M3U8, MOBILE_H264_M3U8_HW
    }

    private static final LetvVideoViewBuilder sInstance = new LetvVideoViewBuilder();

    public static LetvVideoViewBuilder getInstants() {
        return sInstance;
    }

    public LetvMediaPlayerControl build(Context context, Type type) {
        return new StandInVideoView(context);
    }
}
