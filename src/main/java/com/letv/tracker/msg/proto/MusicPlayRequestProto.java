/*
 * One music-play message: the common fields plus the play id that ties together the reports of a
 * single play, which MusicPlay creates once per instance.
 */
package com.letv.tracker.msg.proto;

import com.letv.tracker.msg.proto.CommonMsgProto.CommonMsg;

/**
 * One step of a music play.
 */
public final class MusicPlayRequestProto {

    public static final class MusicPlayRequest extends CommonMsg {

        private final String playId;

        public MusicPlayRequest(String appId, String runId, long currentTime, String playId) {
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
