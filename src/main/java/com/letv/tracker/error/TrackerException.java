package com.letv.tracker.error;

/**
 * A tracker message could not be queued or stored.
 */
public class TrackerException extends RuntimeException {

    public TrackerException(String message) {
        super(message);
    }
}
