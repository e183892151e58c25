/*
 * Collects one event's id, optional widget id and properties, and bldMsg turns them into an
 * EventRequest stamped with the build time. Each bldMsg call creates a new message, so one Event
 * can be reported repeatedly.
 */
package com.letv.tracker2.agnes;

import com.letv.tracker.msg.bean.Version;
import com.letv.tracker.msg.proto.EventRequestProto.EventRequest;
import com.letv.tracker2.enums.EventType;
import com.letv.tracker2.enums.Key;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One event of an app or of a widget: its id (a predefined EventType or the app's own) and its
 * properties.
 */
public class Event {

    private final String appId;
    private final String runId;
    private final Version version;
    private final String eventId;
    private String widgetId;
    private final Map<String, String> props = new LinkedHashMap<String, String>();

    Event(String appId, String runId, Version version, EventType type) {
        this(appId, runId, version, type.getId());
    }

    Event(String appId, String runId, Version version, String eventId) {
        this.appId = appId;
        this.runId = runId;
        this.version = version;
        this.eventId = eventId;
    }

    void setWidgetId(String widgetId) {
        this.widgetId = widgetId;
    }

    /** An own property; one that takes a predefined key's id is marked "ERR:". */
    public void addProp(String key, String value) {
        // A key matching a predefined Key id is stored as "ERR:" plus the key; null values become
        // "", so no property carries null. Repeating a key keeps its first position but takes the
        // latest value.
        props.put(Key.isExsited(key) ? "ERR:" + key : key, value == null ? "" : value);
    }

    public void addProp(Key key, String value) {
        props.put(key.getKeyId(), value == null ? "" : value);
    }

    public EventRequest bldMsg() {
        EventRequest msg = new EventRequest(appId, runId, System.currentTimeMillis(), eventId);
        if (widgetId != null) {
            msg.addProp("widget_id", widgetId);
        }
        // The version is read at build time, so a version set on the shared Version object after
        // the event was created still appears.
        if (version.hasRequiredFields()) {
            msg.addProp("app_version", version.getVersion());
        }
        for (Map.Entry<String, String> e : props.entrySet()) {
            msg.addProp(e.getKey(), e.getValue());
        }
        return msg;
    }
}
