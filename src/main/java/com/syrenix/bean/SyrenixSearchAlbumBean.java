package com.syrenix.bean;

import java.io.Serializable;
import java.util.HashMap;

public class SyrenixSearchAlbumBean implements Serializable {


    public String nameCn;
    public String nowIssue;
    public int nowEpisodes;
    /**
     * category is a plain int here, not a map as in SyrenixAlbumBean.
     */
    public int category;
    public int isEnd;
    public int episodes;
    public int episode;
    public int varietyShow;
    public String releaseDate;
    public String id;
    public ImageCollections images;
    public String videoType;
    public String rating;
    public String playCount;
    public String description;
    public HashMap<Integer, String>[] starring;

    public static class ImageCollections implements Serializable{

        public String pic_200X500;
        public String pic169;
        public String pic_400X300;
    }

    /**
     * Copies the shared scalar fields into a new SyrenixAlbumBean; category, images, rating,
     * playCount, releaseDate and starring are not carried over, so getCategory on the result
     * returns -1.
     */
    public SyrenixAlbumBean getSyrenixAlbumBean(){

        SyrenixAlbumBean syrenixAlbumBean = new SyrenixAlbumBean();
        syrenixAlbumBean.id = id;
        syrenixAlbumBean.nameCn = nameCn;
        syrenixAlbumBean.description = description;
        syrenixAlbumBean.episode = episode;
        syrenixAlbumBean.episodes = episodes;
        syrenixAlbumBean.isEnd = isEnd;
        syrenixAlbumBean.nowEpisodes = nowEpisodes;
        syrenixAlbumBean.nowIssue = nowIssue;
        syrenixAlbumBean.varietyShow = varietyShow;
        syrenixAlbumBean.videoType = videoType;
        return syrenixAlbumBean;
    }
}
