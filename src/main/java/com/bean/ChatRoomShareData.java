/*
 * Carries the address of a room for sharing, in a single field.
 */
package com.bean;

import java.io.Serializable;

public class ChatRoomShareData implements Serializable {

	/** 房间地址 **/
	public String url;

}
