/*
 * Room announcement, with an int type code choosing text, image or link content.
 */
package com.bean;

import java.io.Serializable;

public class RoomNoticeBean implements Serializable {

	/** 1-文字，2-图片，3-超链接 **/
	public int announcement_type;
	/** 公告内容 **/
	public String announcement;

}
