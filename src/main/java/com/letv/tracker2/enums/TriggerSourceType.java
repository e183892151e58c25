package com.letv.tracker2.enums;

/**
 * What started an app (a notification, a widget, ...). This app sets none.
 */
public enum TriggerSourceType {
    ;

    private String id;

    public String getId() {
        return id;
    }
}
