/*
 * Data holder for a block's attributes, its RedirectData and its HomeMetaData items. Its one
 * method prunes null items from the list in place.
 */
package com.letv.core.bean;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * One block of the home page: its style, where it leads, its items.
 */
public class HomeBlock implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    private String blockname;
    /**
     * Every attribute here, cid included, is a String, while HomeMetaData keeps cid as an int.
     */
    private String cid;
    private String area;
    private String bucket;
    private String cms_num;
    private String reid;
    private String contentStyle;
    private String fragId;
    private RedirectData redirectData;
    private ArrayList<HomeMetaData> list;

    public String getBlockname() {
        return blockname;
    }

    public void setBlockname(String blockname) {
        this.blockname = blockname;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getCms_num() {
        return cms_num;
    }

    public void setCms_num(String cms_num) {
        this.cms_num = cms_num;
    }

    public String getReid() {
        return reid;
    }

    public void setReid(String reid) {
        this.reid = reid;
    }

    public String getContentStyle() {
        return contentStyle;
    }

    public void setContentStyle(String contentStyle) {
        this.contentStyle = contentStyle;
    }

    public String getFragId() {
        return fragId;
    }

    public void setFragId(String fragId) {
        this.fragId = fragId;
    }

    public RedirectData getRedirectData() {
        return redirectData;
    }

    public void setRedirectData(RedirectData redirectData) {
        this.redirectData = redirectData;
    }

    /**
     * Returns the list itself, so removals made by toHomeChildItemData show to anyone already
     * holding it.
     */
    public ArrayList<HomeMetaData> getList() {
        return list;
    }

    public void setList(ArrayList<HomeMetaData> list) {
        this.list = list;
    }

    /** Readies the items for the page: drops the empty ones. */
    public void toHomeChildItemData() {
        // The list stays null until setList is called; in that case the method does nothing rather
        // than create one.
        if (list == null) {
            return;
        }
        // Removing through the iterator avoids the ConcurrentModificationException that a for-each
        // with list.remove would raise. Example: [a, null, b, null] becomes [a, b] with order
        // kept, and an all-null list ends empty.
        Iterator<HomeMetaData> it = list.iterator();
        while (it.hasNext()) {
            if (it.next() == null) {
                it.remove();
            }
        }
    }
}
