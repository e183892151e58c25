/*
 * Serializable current playback state of a room: an elapse value and the playlist_id being played.
 */
package com.syrenix.bean;

import java.io.Serializable;

public class SyrenixRoomCurrent implements Serializable {

    public int elapse;
    public String playlist_id;

}
