package com.letv.tracker.msg.proto;

import com.letv.tracker.msg.proto.CommonMsgProto.CommonMsg;

/**
 * An event of an app or of one of its widgets (a click, an exposure, ...).
 */
public final class EventRequestProto {

    public static final class EventRequest extends CommonMsg {

        private final String eventId;

        public EventRequest(String appId, String runId, long currentTime, String eventId) {
            super(appId, runId, currentTime);
            this.eventId = eventId;
        }

        public String getEventId() {
            return eventId;
        }

        @Override
        public String toString() {
            return super.toString() + " eventId=" + eventId;
        }
    }
}
