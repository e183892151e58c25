package com.letv.core.bean;

/**
 * The topic page's data: its description, its video list, and how many columns it shows.
 */
public class TabTopicAllDataBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    private TabTopicDesc tabTopicDesc;
    private TabTopicZtList tabTopicZtList;
    private boolean normalVideo;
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
        if (tabTopicZtList == null || tabTopicZtList.getAlbumList() == null) {
            return null;
        }
        for (AlbumNew album : tabTopicZtList.getAlbumList()) {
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

        private TabVideoListBean tabVideoList = new TabVideoListBean();
        private java.util.ArrayList<AlbumNew> albumList = new java.util.ArrayList<AlbumNew>();
        private java.util.ArrayList<TabSubject> subjectList = new java.util.ArrayList<TabSubject>();

        public TabVideoListBean getTabVideoList() {
            return tabVideoList;
        }

        public void setTabVideoList(TabVideoListBean tabVideoList) {
            this.tabVideoList = tabVideoList;
        }

        public java.util.ArrayList<AlbumNew> getAlbumList() {
            return albumList;
        }

        public void setAlbumList(java.util.ArrayList<AlbumNew> albumList) {
            this.albumList = albumList;
        }

        public java.util.ArrayList<TabSubject> getSubjectList() {
            return subjectList;
        }

        public void setSubjectList(java.util.ArrayList<TabSubject> subjectList) {
            this.subjectList = subjectList;
        }
    }

    public static class TabSubject implements LetvBaseBean {

        private static final long serialVersionUID = 1L;

        private String subjectName;
        private java.util.ArrayList<VideoBean> videoList = new java.util.ArrayList<VideoBean>();

        public String getSubjectName() {
            return subjectName;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        public java.util.ArrayList<VideoBean> getVideoList() {
            return videoList;
        }

        public void setVideoList(java.util.ArrayList<VideoBean> videoList) {
            this.videoList = videoList;
        }
    }
}
