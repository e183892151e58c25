/*
 * Gives eight distinct int codes, 1 through 8, so a receiver can tell the events apart with a
 * switch or equality test; seven concern playback, and the last concerns download.
 */
package com.letv.android.client.constant;

/**
 * Event types handed to LetvSDK.LetvSDKCallback.onEvent.
 */
public class LetvSDKConstant {

    public static final int EVENT_PLAY_START = 1;

    public static final int EVENT_PLAY_PAUSE = 2;

    public static final int EVENT_PLAY_RESUME = 3;

    public static final int EVENT_PLAY_STOP = 4;

    public static final int EVENT_PLAY_NEXT = 5;

    public static final int EVENT_PLAY_IDLE = 6;

    public static final int EVENT_PLAY_FAILURE = 7;

    public static final int EVENT_START_DOWNLOAD = 8;
}
