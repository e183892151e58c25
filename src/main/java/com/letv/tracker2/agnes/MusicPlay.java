/*
 * Gives one music play a random 32-character hex play id, fixed for the instance, and builds a
 * MusicPlayRequest with that id and the build time for each report.
 */
package com.letv.tracker2.agnes;

import com.letv.tracker.msg.bean.Version;
import com.letv.tracker.msg.proto.MusicPlayRequestProto.MusicPlayRequest;

import java.util.UUID;

/**
 * One play of a piece of music.
 */
public class MusicPlay {

    private final String appId;
    private final String runId;
    private final String playId = UUID.randomUUID().toString().replace("-", "");

    MusicPlay(String appId, String runId, Version version) {
        this.appId = appId;
        this.runId = runId;
    }

    public MusicPlayRequest bldMsg() {
        return new MusicPlayRequest(appId, runId, System.currentTimeMillis(), playId);
    }
}
