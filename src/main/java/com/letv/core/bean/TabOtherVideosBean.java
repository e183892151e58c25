/*
 * One page of other videos for a details tab: a list of VideoBean read from the JSON key
 * videoInfo, plus the paging values pagenum, totalNum and videoPosition.
 */
package com.letv.core.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class TabOtherVideosBean implements LetvBaseBean {

    private static final long serialVersionUID = 2892331125581105759L;
    /**
     * The JSON key videoInfo differs from the Java name, so the annotation must stay if the field
     * is renamed. The list starts empty, so a missing key leaves an empty list instead of null.
     */
    @JSONField(name = "videoInfo")
    private ArrayList<VideoBean> videoInfoList = new ArrayList<VideoBean>();
    /**
     * The paging values are kept as the strings received, so numeric use needs parsing, and an
     * absent key leaves them null.
     */
    @JSONField(name = "pagenum")
    private String pagenum;
    @JSONField(name = "totalNum")
    private String totalNum;
    @JSONField(name = "videoPosition")
    private String videoPosition;

    public ArrayList<VideoBean> getVideoInfoList() {
        return videoInfoList;
    }

    public void setVideoInfoList(ArrayList<VideoBean> videoInfoList) {
        this.videoInfoList = videoInfoList;
    }

    public String getPagenum() {
        return pagenum;
    }

    public void setPagenum(String pagenum) {
        this.pagenum = pagenum;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public String getVideoPosition() {
        return videoPosition;
    }

    public void setVideoPosition(String videoPosition) {
        this.videoPosition = videoPosition;
    }

}
