/*
 * Wraps several already built messages into one message with its own timestamp and no app or run
 * id.
 */
package com.letv.tracker.msg.proto;

import com.letv.tracker.msg.proto.CommonMsgProto.CommonMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * Several messages sent together.
 */
public final class BatchRequestProto {

    public static final class BatchRequest extends CommonMsg {

        private final List<CommonMsg> messages = new ArrayList<CommonMsg>();

        public BatchRequest(long currentTime, List<? extends CommonMsg> messages) {
            super(null, null, currentTime);
            // The given list is copied here, so later changes to the caller's list do not reach
            // the batch.
            this.messages.addAll(messages);
        }

        public List<CommonMsg> getMessagesList() {
            return messages;
        }

        @Override
        public String toString() {
            return super.toString() + " messages=" + messages;
        }
    }
}
