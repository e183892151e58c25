package com.letv.tracker.msg.sbean;

import com.letv.tracker.msg.proto.EventRequestProto;

/**
 * The queued form of a Event report.
 */
public class Event extends Message {

    public Event(int copr, EventRequestProto.EventRequest request) {
        super(copr, request);
    }
}
