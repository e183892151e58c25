/*
 * Collects messages and turns them into one BatchRequest stamped with the time of the build; with
 * nothing added, bldMsg returns null instead of an empty batch.
 */
package com.letv.tracker2.agnes;

import com.letv.tracker.msg.proto.BatchRequestProto.BatchRequest;
import com.letv.tracker.msg.proto.CommonMsgProto.CommonMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * Several reports sent as one.
 */
public class Batch {

    private final List<CommonMsg> messages = new ArrayList<CommonMsg>();

    public void add(CommonMsg message) {
        messages.add(message);
    }

    public BatchRequest bldMsg() {
        return messages.isEmpty() ? null : new BatchRequest(System.currentTimeMillis(), messages);
    }
}
