package com.letv.tracker2.agnes;

import com.letv.tracker.msg.bean.Version;
import com.letv.tracker.msg.proto.WidgetRequestProto.WidgetRequest;
import com.letv.tracker2.enums.EventType;

/**
 * A part of a screen (a card list, a tab); its events carry its id.
 */
public class Widget {

    private final String appId;
    private final String runId;
    private final Version version;
    private final String widgetId;

    Widget(String appId, String runId, Version version, String widgetId) {
        this.appId = appId;
        this.runId = runId;
        this.version = version;
        this.widgetId = widgetId;
    }

    public Event createEvent(EventType type) {
        Event event = new Event(appId, runId, version, type);
        event.setWidgetId(widgetId);
        return event;
    }

    /** An own event; one that takes a predefined event's id is marked "ERR:". */
    public Event createEvent(String eventId) {
        Event event = new Event(appId, runId, version, EventType.isExsited(eventId) ? "ERR:" + eventId : eventId);
        event.setWidgetId(widgetId);
        return event;
    }

    public WidgetRequest bldMsg() {
        return new WidgetRequest(appId, runId, System.currentTimeMillis(), widgetId);
    }
}
