/*
 * A serializable album record whose category and album type are maps from an integer code to a
 * label. Each of the two getters reduces its map to one code by returning the first key, or -1
 * when the map is null or empty.
 */
package com.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

/**
 * SyrenixAlbumBean
 * Syrenix Album 数据结构
 */
public class SyrenixAlbumBean implements Serializable {
    public String                     id;
    public String                     nameCn;
    public String                     description;
    public HashMap<Integer, String>   category;
    public HashMap<Integer, String>   albumType;
    public int                        episodes;
    public int                        nowEpisodes;
    public int                        episode;
    public int                        varietyShow;
    public String                     nowIssue;
    public int                        isEnd;
    public String                     videoType;

    /**
     * The loop body returns on its first pass, so this yields the first key in HashMap iteration
     * order, which need not be insertion order. For {3: "Film"} it returns 3.
     */
    public Integer getCategory() {
        if (category != null) {
            for (Iterator<Integer> iterator = category.keySet().iterator(); iterator.hasNext();) {
                return iterator.next();
            }
        }
        return -1;
    }

    /**
     * Uses the same first-key rule as getCategory, applied to albumType.
     */
    public Integer getalbumType() {
        if (albumType != null) {
            for (Iterator<Integer> iterator = albumType.keySet().iterator(); iterator.hasNext();) {
                return iterator.next();
            }
        }
        return -1;
    }

    /**
     * Holds three picture URL strings, one per size or aspect.
     */
    public static class ImageCollections implements Serializable {
        public String pic_200X500;
        public String pic169;
        public String pic_400X300;
    }
}
