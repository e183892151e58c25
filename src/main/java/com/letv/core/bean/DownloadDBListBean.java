/*
 * Wraps one VideoBean list that starts empty rather than null; setList replaces it with whatever
 * list it is given, null included.
 */
package com.letv.core.bean;

import java.util.ArrayList;

/**
 * The downloaded videos of an album.
 */
public class DownloadDBListBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    private ArrayList<VideoBean> list = new ArrayList<VideoBean>();

    public ArrayList<VideoBean> getList() {
        return list;
    }

    public void setList(ArrayList<VideoBean> list) {
        this.list = list;
    }
}
