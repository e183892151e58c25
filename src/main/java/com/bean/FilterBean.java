/*
 * A serializable filter entry that pairs a name and a key with its list of values.
 */
package com.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class FilterBean implements Serializable {
    public String name;
    public String key;
    public ArrayList<FilterValBean> val = new ArrayList<FilterValBean>();

    /**
     * Replaces the default empty list with the argument, so a null argument leaves val null.
     */
    public FilterBean(String name, String key, ArrayList<FilterValBean> val) {
        this.name = name;
        this.key = key;
        this.val = val;
    }
}
