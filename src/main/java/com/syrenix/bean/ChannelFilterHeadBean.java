/*
 * Serializable filter header: a name, a cid and a list of FilterListBean entries, which starts
 * empty.
 */
package com.syrenix.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ChannelFilterHeadBean implements Serializable {
    public String name;
    public String cid;
    public ArrayList<FilterListBean> filter = new ArrayList<>();
}
