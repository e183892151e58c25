package com.letv.tracker.msg.sbean;

import com.letv.tracker.msg.proto.PlayRequestProto;

/**
 * The queued form of a VideoPlay report.
 */
public class VideoPlay extends Message {

    public VideoPlay(int copr, PlayRequestProto.PlayRequest request) {
        super(copr, request);
    }
}
