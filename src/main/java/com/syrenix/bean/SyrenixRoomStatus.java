/*
 * Serializable wrapper holding a single integer room status.
 */
package com.syrenix.bean;

import java.io.Serializable;

public class SyrenixRoomStatus implements Serializable {

    public int status;

}
