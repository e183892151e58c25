package com.letv.tracker2.enums;

/**
 * How a video is played.
 */
public enum PlayType {
    OnDemand
}
