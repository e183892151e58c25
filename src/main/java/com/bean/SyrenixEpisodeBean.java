/*
 * A serializable episode record whose picture, category and video type are maps. Each of the three
 * getters picks the entry that comes first in HashMap iteration order.
 */
package com.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

/**
 * SyrenixEpisodeBean
 * Syrenix 专辑视频
 */
public class SyrenixEpisodeBean implements Serializable {
    public String episode;
    public String nameCn;
    public HashMap<String, String> picAll;
    public String description;
    public HashMap<Integer, String> category;
    public HashMap<Integer, String> videoType;
    public int pid;
    public String tag;
    public int id;
    public int duration;
    public String subTitle;

    /**
     * Returns the value, not the key, of the first picAll entry, so with several sizes the hash
     * order decides which one comes back. A null or empty map gives null.
     */
    public String getPic() {
        if (picAll != null) {
            for (Iterator<String> iterator = picAll.keySet().iterator(); iterator.hasNext();) {
                return picAll.get(iterator.next());
            }
        }
        return null;
    }

    /**
     * Gives the first videoType key, or -1 for a null or empty map.
     */
    public Integer getVedioType() {
        if (videoType != null) {
            for(Iterator<Integer> iterator = videoType.keySet().iterator(); iterator.hasNext();) {
                return iterator.next();
            }
        }
        return -1;
    }

    /**
     * Gives the first category key, or -1 for a null or empty map.
     */
    public Integer getcategory() {
        if (category != null) {
            for(Iterator<Integer> iterator = category.keySet().iterator(); iterator.hasNext();) {
                return iterator.next();
            }
        }
        return -1;
    }
}
