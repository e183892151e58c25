/*
 * Serializable room announcement text paired with its integer announcement_type.
 */
package com.syrenix.bean;

import java.io.Serializable;

public class RoomNoticeBean implements Serializable {

    public String announcement;
    public int announcement_type;
    

}
