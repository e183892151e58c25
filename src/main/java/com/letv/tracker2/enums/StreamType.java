package com.letv.tracker2.enums;

/**
 * The stream a play used, as kept in app.analytics.PlayRecord.
 */
public enum StreamType {
    STREAM_UNKNOWN
}
