/*
 * Content of one details-page tab: a video list, a style string and a text link, which fastjson
 * maps from the JSON keys videoList, style and textLink through @JSONField.
 */
package com.letv.core.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 视频details页面 tab栏目data bean
 */
public class TabIndicatorDataBean implements LetvBaseBean {

    private static final long serialVersionUID = -3801776126192525626L;
    /**
     * videoList and textLink start as empty beans, so a response missing those keys still gives
     * non-null getters; style has no default and stays null.
     */
    @JSONField(name = "videoList")
    private TabVideoListBean videoList = new TabVideoListBean();
    @JSONField(name = "style")
    private String style;
    @JSONField(name = "textLink")
    private TabTextLinkBean textLink = new TabTextLinkBean();

    public TabVideoListBean getVideoList() {
        return videoList;
    }

    public void setVideoList(TabVideoListBean videoList) {
        this.videoList = videoList;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public TabTextLinkBean getTextLink() {
        return textLink;
    }

    public void setTextLink(TabTextLinkBean textLink) {
        this.textLink = textLink;
    }

}
