package com.letv.tracker.msg.sbean;

import com.letv.tracker.msg.proto.BatchRequestProto;

/**
 * The queued form of a Batch report.
 */
public class Batch extends Message {

    public Batch(int copr, BatchRequestProto.BatchRequest request) {
        super(copr, request);
    }
}
