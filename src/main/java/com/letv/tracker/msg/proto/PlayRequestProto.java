/*
 * One video-play message: the common fields plus the play id shared by every report of one
 * VideoPlay, whose action, position and fields arrive as properties.
 */
package com.letv.tracker.msg.proto;

import com.letv.tracker.msg.proto.CommonMsgProto.CommonMsg;

/**
 * One step of a video play (init, play, pause, switch, finish, ...).
 */
public final class PlayRequestProto {

    public static final class PlayRequest extends CommonMsg {

        private final String playId;

        public PlayRequest(String appId, String runId, long currentTime, String playId) {
            super(appId, runId, currentTime);
            this.playId = playId;
        }

        public String getPlayId() {
            return playId;
        }

        @Override
        public String toString() {
            return super.toString() + " playId=" + playId;
        }
    }
}
