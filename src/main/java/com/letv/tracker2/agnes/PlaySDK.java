package com.letv.tracker2.agnes;

import com.letv.tracker.msg.bean.Version;

/**
 * The player SDK as a reporter: it reports in the name of the first app that registered.
 */
public class PlaySDK {

    private final String appId;
    private final String runId;
    private final Version version;

    PlaySDK(String appId, String runId, Version version) {
        this.appId = appId;
        this.runId = runId;
        this.version = version;
    }

}
