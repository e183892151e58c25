package com.letv.tracker.msg.sbean;

import com.letv.tracker.msg.proto.WidgetRequestProto;

/**
 * The queued form of a Widget report.
 */
public class Widget extends Message {

    public Widget(int copr, WidgetRequestProto.WidgetRequest request) {
        super(copr, request);
    }
}
