package com.letv.tracker2.enums;

/**
 * The kinds of tracker message.
 */
public enum MsgType {
    App, Batch, Event, MusicPlay, VideoPlay, Widget
}
