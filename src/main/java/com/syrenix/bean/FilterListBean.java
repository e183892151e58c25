/*
 * Serializable named, keyed list of FilterValBean options, built through its single constructor.
 */
package com.syrenix.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class FilterListBean implements Serializable {
    public String name;
    public String key;
    public ArrayList<FilterValBean> val = new ArrayList<>();


    /**
     * Replaces the default empty list with the caller's list as given, so passing null leaves val
     * null.
     */
    public FilterListBean(String name, String key, ArrayList<FilterValBean> val) {
        this.name = name;
        this.key = key;
        this.val = val;
    }
}
