/*
 * Data holder for an album, with plain getters and setters plus helpers that read its flags.
 * canPlay and canDownload test play and download for 1, getAid returns the same id as getId, and
 * the title unit depends on cid.
 */
package com.letv.core.bean;

/**
 * An album (a series, a film, a show) as the video-info API's "albumInfo" describes it.
 */
public class AlbumNew implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    private long id;
    private int cid;
    private String nameCn;
    private String style;
    private int varietyShow;
    private int platformVideoInfo;
    private int platformVideoNum;
    private String relationId;
    /**
     * The raw int behind canPlay; its getter and setter expose the number unchecked.
     */
    private int play;
    private int download;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    /** Unit of an episode range title: issues (期) for variety shows (cid 11), else episodes (集). */
    public String getMultiPageChannelTypeTitle() {
        // Example: cid 11 gives 期, while cid 0 (never set) or any other value gives 集.
        return cid == 11 ? "期" : "集";
    }

    public String getNameCn() {
        return nameCn;
    }

    public void setNameCn(String nameCn) {
        this.nameCn = nameCn;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public int getVarietyShow() {
        return varietyShow;
    }

    public void setVarietyShow(int varietyShow) {
        this.varietyShow = varietyShow;
    }

    public int getPlatformVideoInfo() {
        return platformVideoInfo;
    }

    public void setPlatformVideoInfo(int platformVideoInfo) {
        this.platformVideoInfo = platformVideoInfo;
    }

    public int getPlatformVideoNum() {
        return platformVideoNum;
    }

    public void setPlatformVideoNum(int platformVideoNum) {
        this.platformVideoNum = platformVideoNum;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public int getPlay() {
        return play;
    }

    public void setPlay(int play) {
        this.play = play;
    }

    public int getDownload() {
        return download;
    }

    public void setDownload(int download) {
        this.download = download;
    }

    /**
     * Same value as getId, since both read id, so a change made through setId shows in either.
     */
    public long getAid() {
        return id;
    }

    /**
     * Only 1 counts: play 0 (the default) or any other value, such as 2, gives false.
     */
    public boolean canPlay() {
        return play == 1;
    }

    /**
     * Same rule as canPlay, applied to download: 1 is true, and 0 or anything else is false.
     */
    public boolean canDownload() {
        return download == 1;
    }
}
