/*
 * Gathers a topic page: the description, the list holder and a column count. getAlumNewByPid reads
 * through tabTopicZtList to its album list, so it finds albums only after that holder is set and
 * its list is filled. TabTopicZtList starts its video list and album list empty and its subject
 * null. columnNum reads 0 and normalVideo reads false until set.
 */
package com.letv.core.bean;

/**
 * The topic page's data: its description, its video list, and how many columns it shows.
 */
public class TabTopicAllDataBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    private TabTopicDesc tabTopicDesc;
    private TabTopicZtList tabTopicZtList;
    private boolean normalVideo;
    /**
     * No range is kept here, and 0 comes back when the value was never set.
     */
    private int columnNum;

    public TabTopicDesc getTabTopicDesc() {
        return tabTopicDesc;
    }

    public void setTabTopicDesc(TabTopicDesc tabTopicDesc) {
        this.tabTopicDesc = tabTopicDesc;
    }

    public TabTopicZtList getTabTopicZtList() {
        return tabTopicZtList;
    }

    public void setTabTopicZtList(TabTopicZtList tabTopicZtList) {
        this.tabTopicZtList = tabTopicZtList;
    }

    public boolean isNormalVideo() {
        return normalVideo;
    }

    public void setNormalVideo(boolean normalVideo) {
        this.normalVideo = normalVideo;
    }

    public int getColumnNum() {
        return columnNum;
    }

    public void setColumnNum(int columnNum) {
        this.columnNum = columnNum;
    }

    /** The album of the topic's list whose id is pid, or null. */
    public AlbumNew getAlumNewByPid(long pid) {
        // Either the holder was never set, or setTabAlbumList put null in place of the default
        // empty list. Both cases answer null, just as a miss does.
        if (tabTopicZtList == null || tabTopicZtList.getTabAlbumList() == null) {
            return null;
        }
        // Scans in list order and returns on the first match, so with two albums of the same id
        // the earlier one wins. With 20 albums and the match at index 19, all 20 are read.
        for (AlbumNew album : tabTopicZtList.getTabAlbumList()) {
            if (album.getId() == pid) {
                return album;
            }
        }
        return null;
    }

    public static class TabTopicDesc implements LetvBaseBean {

        private static final long serialVersionUID = 1L;

        private String name;
        private String desc;
        private String pic;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }
    }

    public static class TabTopicZtList implements LetvBaseBean {

        private static final long serialVersionUID = 1L;

        /**
         * Both lists start empty, so a topic with no videos reads as an empty list rather than
         * null, unless a setter passes null.
         */
        private TabVideoListBean tabVideoList = new TabVideoListBean();
        private java.util.ArrayList<AlbumNew> tabAlbumList = new java.util.ArrayList<AlbumNew>();
        private TabSubject subject;

        public TabVideoListBean getTabVideoList() {
            return tabVideoList;
        }

        public void setTabVideoList(TabVideoListBean tabVideoList) {
            this.tabVideoList = tabVideoList;
        }

        public java.util.ArrayList<AlbumNew> getTabAlbumList() {
            return tabAlbumList;
        }

        public void setTabAlbumList(java.util.ArrayList<AlbumNew> tabAlbumList) {
            this.tabAlbumList = tabAlbumList;
        }

        public TabSubject getSubject() {
            return subject;
        }

        public void setSubject(TabSubject subject) {
            this.subject = subject;
        }
    }

    /** The topic itself (its name). */
    public static class TabSubject implements LetvBaseBean {

        private static final long serialVersionUID = 1L;

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
