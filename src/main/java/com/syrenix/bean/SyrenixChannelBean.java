/*
 * Serializable channel with id and name; the only constructor sets name and leaves id null.
 */
package com.syrenix.bean;

import java.io.Serializable;

public class SyrenixChannelBean implements Serializable {

    public SyrenixChannelBean(String name) {
        this.name = name;
    }

    public String id;
    public String name;

}
