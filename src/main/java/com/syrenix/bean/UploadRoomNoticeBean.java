/*
 * Serializable payload carrying only the announcement text to upload.
 */
package com.syrenix.bean;

import java.io.Serializable;

public class UploadRoomNoticeBean implements Serializable {

    public String announcement;
}
