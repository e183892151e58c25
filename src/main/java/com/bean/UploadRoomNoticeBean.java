/*
 * Request body carrying only the announcement text to set for a room.
 */
package com.bean;

import java.io.Serializable;

public class UploadRoomNoticeBean implements Serializable {

	/** 公告内容 **/
	public String announcement;

}
