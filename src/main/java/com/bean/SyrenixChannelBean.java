/*
 * A serializable channel with an id and a name. The constructor sets only the name and leaves id
 * null.
 */
package com.bean;

import java.io.Serializable;

/**
 * 频道
 */
public class SyrenixChannelBean implements Serializable {
    /**
     * "id":"1";
    "name":"影院"
     */
    public String  id;
    public String  name;

    public SyrenixChannelBean(String name) {
        this.name = name;
    }
}
