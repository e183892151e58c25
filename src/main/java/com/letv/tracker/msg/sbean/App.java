package com.letv.tracker.msg.sbean;

import com.letv.tracker.msg.proto.AppRequestProto;

/**
 * The queued form of a App report.
 */
public class App extends Message {

    public App(int copr, AppRequestProto.AppRequest request) {
        super(copr, request);
    }
}
