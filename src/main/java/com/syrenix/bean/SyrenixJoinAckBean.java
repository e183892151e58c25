/*
 * Serializable join acknowledgement with a vtkey, an integer code and a msg.
 */
package com.syrenix.bean;

import java.io.Serializable;

public class SyrenixJoinAckBean implements Serializable {

    public String vtkey;
    public int code;
    public String msg;

}
