/*
 * An album record from search results, with an episode list, starring maps and image URLs.
 * getSyrenixAlbumBean copies the overlapping scalar fields into a new SyrenixAlbumBean.
 */
package com.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class SyrenixSearchAlbumBean implements Serializable {
    public String id;
    public String nameCn;
    public String playCount;
    public String description;
    public int category;
    public int episodes;
    public int nowEpisodes;
    public String nowIssue;
    public String rating;
    public int varietyShow;
    public int isEnd;
    public String videoType;
    public int albumType;
    public int episode;
    public ArrayList<SyrenixEpisodeBean> videoLists = new ArrayList<SyrenixEpisodeBean>();

    public HashMap<Integer, String>[] starring;

    public String releaseDate;


    public ImageCollections images;

    /**
     * Copies ten fields. It skips category and albumType, because the target stores them as maps,
     * so the target's getters return -1. Images, rating, starring, play count and the episode list
     * are also left behind.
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
    /**
     * Has the same fields as SyrenixAlbumBean.ImageCollections but is a separate type, so the two
     * cannot be assigned to each other.
     */
    public static class ImageCollections implements Serializable {
        public String pic_200X500;
        public String pic169;
        public String pic_400X300;
    }

}
