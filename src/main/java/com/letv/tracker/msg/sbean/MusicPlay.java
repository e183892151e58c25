package com.letv.tracker.msg.sbean;

import com.letv.tracker.msg.proto.MusicPlayRequestProto;

/**
 * The queued form of a MusicPlay report.
 */
public class MusicPlay extends Message {

    public MusicPlay(int copr, MusicPlayRequestProto.MusicPlayRequest request) {
        super(copr, request);
    }
}
