/*
 * Serializable episode record whose category, videoType and picAll maps are each reduced by a
 * getter to one value, taken from the first key the map's iterator returns.
 */
package com.syrenix.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

@SuppressWarnings("serial")
public class SyrenixEpisodeBean implements Serializable {

        public String description;
        public String nameCn;
        public String episode;
        public String subTitle;
        public String tag;
        public HashMap<Integer, String> category;
        public HashMap<Integer, String> videoType;
        public HashMap<String, String> picAll;
        public int pid;
        public int id;
        public int duration;
        public int btime;
        public int etime;

        /**
         * Returns the value stored under the first iterated key of picAll, or null when the map is
         * null or empty; with several entries the choice follows HashMap order.
         */
        public String getPic() {
            if (picAll != null) {
                Iterator iter = picAll.keySet().iterator();
                while (iter.hasNext()) {
                    return picAll.get(iter.next());
                }
            }
            return null;
        }

        /**
         * Gives the first iterated key of videoType, or -1 for a null or empty map; {2: "x"}
         * yields 2.
         */
        public Integer getVedioType() {
            if (videoType != null) {
                Iterator iter = videoType.keySet().iterator();
                while (iter.hasNext()) {
                    return (Integer) iter.next();

                }
            }
            return -1;
        }

        /**
         * Same rule applied to category: the first iterated key, or -1 when the map is null or
         * empty.
         */
        public Integer getcategory() {
            if (category != null) {
                Iterator iter = category.keySet().iterator();
                while (iter.hasNext()) {
                    return (Integer) iter.next();

                }
            }
            return -1;
        }
    }
