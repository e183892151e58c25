package com.letv.tracker2.enums;

/**
 * What made a play start in the middle of a video.
 */
public enum PlayStart {
    Manual
}
