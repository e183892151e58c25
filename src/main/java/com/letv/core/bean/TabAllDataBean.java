/*
 * Gathers what one album page shows. The two tab holders start as empty TabIndicatorBean objects,
 * so their getters return a usable object unless a setter replaces one with null. The video,
 * album, outer-video info and player-libs list stay null until set.
 */
package com.letv.core.bean;

/**
 * The album page's data: the playing video, its album, the episode tab, the related tab.
 */
public class TabAllDataBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    private VideoBean videoInfo;
    private AlbumNew albumInfo;
    private TabOuterVideoInfoBean outerVideoInfo;
    /**
     * Created together with the bean, so callers can fill the episode tab in place without first
     * checking for null. setTabVideoList swaps the whole object.
     */
    private TabIndicatorBean tabVideoList = new TabIndicatorBean();
    private TabIndicatorBean tabRelate = new TabIndicatorBean();
    private VideoListBean videoListPlayerLibs;
    /**
     * Reads false by default, so a page counts as not normal until a caller sets it.
     */
    private boolean normalVideo;

    public VideoBean getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(VideoBean videoInfo) {
        this.videoInfo = videoInfo;
    }

    public AlbumNew getAlbumInfo() {
        return albumInfo;
    }

    public void setAlbumInfo(AlbumNew albumInfo) {
        this.albumInfo = albumInfo;
    }

    public TabOuterVideoInfoBean getOuterVideoInfo() {
        return outerVideoInfo;
    }

    public void setOuterVideoInfo(TabOuterVideoInfoBean outerVideoInfo) {
        this.outerVideoInfo = outerVideoInfo;
    }

    public TabIndicatorBean getTabVideoList() {
        return tabVideoList;
    }

    public void setTabVideoList(TabIndicatorBean tabVideoList) {
        this.tabVideoList = tabVideoList;
    }

    public TabIndicatorBean getTabRelate() {
        return tabRelate;
    }

    public void setTabRelate(TabIndicatorBean tabRelate) {
        this.tabRelate = tabRelate;
    }

    public VideoListBean getVideoListPlayerLibs() {
        return videoListPlayerLibs;
    }

    public void setVideoListPlayerLibs(VideoListBean videoListPlayerLibs) {
        this.videoListPlayerLibs = videoListPlayerLibs;
    }

    public boolean isNormalVideo() {
        return normalVideo;
    }

    public void setNormalVideo(boolean normalVideo) {
        this.normalVideo = normalVideo;
    }
}
