/*
 * Serializable wrapper holding only the url to share for a chat room.
 */
package com.syrenix.bean;

import java.io.Serializable;

public class ChatRoomShareData implements Serializable{
    public String url;
}
