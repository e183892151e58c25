/*
 * Serializable pairing of a SyrenixUserBean with an integer type value.
 */
package com.syrenix.bean;

import java.io.Serializable;

public class FanDataBean implements Serializable {

    public SyrenixUserBean user;
    public int type;
}
