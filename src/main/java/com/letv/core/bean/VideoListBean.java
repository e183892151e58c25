/*
 * Is itself the list of VideoBean items of one page, since it extends ArrayList. It adds count
 * fields that are set separately from the elements.
 */
package com.letv.core.bean;

import java.util.ArrayList;

/**
 * A page of an album's videos with the counts the list shows.
 */
public class VideoListBean extends ArrayList<VideoBean> implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    private int pagenum;
    /**
     * totalNum and episodeNum are not derived from size(). A page of 20 items can report a
     * totalNum of 100, and nothing keeps the two in step.
     */
    private int totalNum;
    private int episodeNum;
    /**
     * showOuterVideolist and varietyShow are int codes that are 0 when unset.
     */
    private int showOuterVideolist;
    private int varietyShow;

    public int getPagenum() {
        return pagenum;
    }

    public void setPagenum(int pagenum) {
        this.pagenum = pagenum;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getEpisodeNum() {
        return episodeNum;
    }

    public void setEpisodeNum(int episodeNum) {
        this.episodeNum = episodeNum;
    }

    public int getShowOuterVideolist() {
        return showOuterVideolist;
    }

    public void setShowOuterVideolist(int showOuterVideolist) {
        this.showOuterVideolist = showOuterVideolist;
    }

    public int getVarietyShow() {
        return varietyShow;
    }

    public void setVarietyShow(int varietyShow) {
        this.varietyShow = varietyShow;
    }
}
