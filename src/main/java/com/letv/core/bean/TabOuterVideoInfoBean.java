/*
 * Top-level video info for a details-page tab, combining a cmsdata list of TabTextLinkBean with a
 * TabOtherVideosBean read from otherVideos. Both fields start as empty objects, so when a key is
 * missing the getters return empty values, not null.
 */
package com.letv.core.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

/**
 * 视频details中相关信息相关tabVideoinfo data json 总bean
 */
public class TabOuterVideoInfoBean implements LetvBaseBean {

    private static final long serialVersionUID = 4689469609006306825L;

    // cmsdata json data
    @JSONField(name = "cmsdata")
    private ArrayList<TabTextLinkBean> cmsdata = new ArrayList<TabTextLinkBean>();

    // otherVideos json data
    @JSONField(name = "otherVideos")
    private TabOtherVideosBean otherVideos = new TabOtherVideosBean();

    public ArrayList<TabTextLinkBean> getCmsdata() {
        return cmsdata;
    }

    public void setCmsdata(ArrayList<TabTextLinkBean> cmsdata) {
        this.cmsdata = cmsdata;
    }

    public TabOtherVideosBean getOtherVideos() {
        return otherVideos;
    }

    public void setOtherVideos(TabOtherVideosBean otherVideos) {
        this.otherVideos = otherVideos;
    }

}
