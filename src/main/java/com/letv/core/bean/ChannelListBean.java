/*
 * Keeps channel groups in two collections that are created with the object and never replaced.
 * titleList sets the group order and channelMap maps each title to its channels, since a HashMap
 * keeps no order. There are no setters, so a filler adds to the collections the getters return.
 */
package com.letv.core.bean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The channel list: group titles in order, and each group's channels under its title.
 */
public class ChannelListBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    private ArrayList<String> titleList = new ArrayList<String>();
    private HashMap<String, ArrayList<Channel>> channelMap = new HashMap<String, ArrayList<Channel>>();

    public ArrayList<String> getTitleList() {
        return titleList;
    }

    /**
     * Returns the map itself. A get on a title without an entry gives null, so titleList and
     * channelMap have to be filled together.
     */
    public HashMap<String, ArrayList<Channel>> getChannelMap() {
        return channelMap;
    }

    /**
     * One channel: its id (mzcid), name, icons, type, and the page or filters it opens.
     */
    public static class Channel implements LetvBaseBean {

        private static final long serialVersionUID = 1L;

        /**
         * The channel's id as an int; it reads 0 until setId is called.
         */
        private int id;
        private String name;
        private String icon;
        private String selectedIcon;
        private int type;
        private String subtitle;
        private String htmlUrl;
        private String pageid;
        /**
         * Null until setChannelIdInfo, which stores the list as given.
         */
        private ArrayList<SiftKVP> channelIdInfo;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * icon, selectedIcon, subtitle, pageid and channelIdInfo have setters only, so nothing in
         * this class reads them back.
         */
        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setSelectedIcon(String selectedIcon) {
            this.selectedIcon = selectedIcon;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getHtmlUrl() {
            return htmlUrl;
        }

        public void setHtmlUrl(String htmlUrl) {
            this.htmlUrl = htmlUrl;
        }

        public void setPageid(String pageid) {
            this.pageid = pageid;
        }

        public void setChannelIdInfo(ArrayList<SiftKVP> channelIdInfo) {
            this.channelIdInfo = channelIdInfo;
        }
    }
}
