/*
 * Carries one page of an album's videos, with previews and recommended videos in separate lists,
 * plus one recommended album and the video itself. The three lists start empty, so reading them
 * needs no null check unless a setter passed null. Setters replace a list outright rather than
 * adding to it. The other fields stay null until set.
 */
package com.letv.core.bean;

import java.util.ArrayList;

/**
 * A page of an album's videos as the combine API sends it; the counts come as text.
 */
public class TabVideoListBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    /**
     * Each getter returns this same list object, so adding to it changes the bean.
     */
    private ArrayList<VideoBean> videoInfoList = new ArrayList<VideoBean>();
    private ArrayList<VideoBean> previewList = new ArrayList<VideoBean>();
    private ArrayList<VideoBean> recDataList = new ArrayList<VideoBean>();
    private RecAlbumBean recAlbumInfo;
    private VideoBean selfVideo;
    private String style;
    /**
     * pagenum, totalNum and episodeNum are stored as the text given. A caller that needs numbers
     * parses them and handles null or non-digit text itself.
     */
    private String pagenum;
    private String totalNum;
    private String episodeNum;
    /**
     * Also kept as text. Nothing here turns it into a flag, so what counts as on is decided by the
     * caller.
     */
    private String showOuterVideolist;
    private String varietyShow;
    /**
     * Null until set; unlike the lists, it gets no empty default.
     */
    private AlbumNewListByDateBean albumNewListByDatePlayerLibs;

    public ArrayList<VideoBean> getVideoInfoList() {
        return videoInfoList;
    }

    public void setVideoInfoList(ArrayList<VideoBean> videoInfoList) {
        this.videoInfoList = videoInfoList;
    }

    public ArrayList<VideoBean> getPreviewList() {
        return previewList;
    }

    public void setPreviewList(ArrayList<VideoBean> previewList) {
        this.previewList = previewList;
    }

    public ArrayList<VideoBean> getRecDataList() {
        return recDataList;
    }

    public void setRecDataList(ArrayList<VideoBean> recDataList) {
        this.recDataList = recDataList;
    }

    public RecAlbumBean getRecAlbumInfo() {
        return recAlbumInfo;
    }

    public void setRecAlbumInfo(RecAlbumBean recAlbumInfo) {
        this.recAlbumInfo = recAlbumInfo;
    }

    public VideoBean getSelfVideo() {
        return selfVideo;
    }

    public void setSelfVideo(VideoBean selfVideo) {
        this.selfVideo = selfVideo;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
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

    public String getEpisodeNum() {
        return episodeNum;
    }

    public void setEpisodeNum(String episodeNum) {
        this.episodeNum = episodeNum;
    }

    public String getShowOuterVideolist() {
        return showOuterVideolist;
    }

    public void setShowOuterVideolist(String showOuterVideolist) {
        this.showOuterVideolist = showOuterVideolist;
    }

    public String getVarietyShow() {
        return varietyShow;
    }

    public void setVarietyShow(String varietyShow) {
        this.varietyShow = varietyShow;
    }

    public AlbumNewListByDateBean getAlbumNewListByDatePlayerLibs() {
        return albumNewListByDatePlayerLibs;
    }

    public void setAlbumNewListByDatePlayerLibs(AlbumNewListByDateBean albumNewListByDatePlayerLibs) {
        this.albumNewListByDatePlayerLibs = albumNewListByDatePlayerLibs;
    }
}
