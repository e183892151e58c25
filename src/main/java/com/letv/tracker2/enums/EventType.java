package com.letv.tracker2.enums;

/**
 * The tracker's predefined events; an app's own event may not take one of their ids.
 */
public enum EventType {
    Click("click"), Expose("expose");

    private final String id;

    EventType(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public static boolean isExsited(String id) {
        for (EventType type : values()) {
            if (type.id.equals(id)) {
                return true;
            }
        }
        return false;
    }
}
