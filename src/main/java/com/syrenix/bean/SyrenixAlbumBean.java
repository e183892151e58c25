/*
 * Serializable album record whose category and albumType arrive as maps keyed by integer; the two
 * getters reduce each map to a single integer key, falling back to -1 when the map is null or
 * empty.
 */
package com.syrenix.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

@SuppressWarnings("serial")
public class SyrenixAlbumBean implements Serializable {
    public String nameCn;
    public String id;
        public String description;
        public String videoType;
        public int episode;
        public int episodes;
        public int nowEpisodes;
        public String nowIssue;
        public int isEnd;
        public int varietyShow;
        public HashMap<Integer, String> category;
        public HashMap<Integer, String> albumType;

        /**
         * Returns the first key the HashMap's iterator yields, or -1 when category is null or
         * empty; for a map {3: "x"} it returns 3, but with several keys the pick follows HashMap
         * iteration order, not insertion order.
         */
        public Integer getCategory() {
            if (category != null) {
                Iterator iter = category.keySet().iterator();
                while (iter.hasNext()) {
                    return (Integer) iter.next();

                }
            }
            return -1;
        }

        /**
         * Same rule as getCategory applied to albumType: the first iterated key, or -1 for a null
         * or empty map.
         */
        public Integer getalbumType() {
            if (albumType != null) {
                Iterator iter = albumType.keySet().iterator();
                while (iter.hasNext()) {
                    return (Integer) iter.next();

                }
            }
            return -1;
        }


        public static class ImageCollections implements Serializable {
            public String pic_200X500;
            public String pic169;
            public String pic_400X300;
        }
    }
