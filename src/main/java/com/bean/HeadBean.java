/*
 * Serializable home-page header data holding a name, a cid and its filters.
 */
package com.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页头部信息
 */
public class HeadBean implements Serializable {
    public String name;
    public String cid;
    public ArrayList<FilterBean> filter = new ArrayList<FilterBean>();
}
