/*
 * Wraps a list of ShackVideoInfoBean entries, each giving aid, vid, playtime and vtype for one
 * video. The list starts as an empty ArrayList, so getList returns non-null unless setList was
 * given null. getList returns the held list itself, so adding to it changes this bean.
 */
package com.letv.core.bean;

import java.util.ArrayList;
import java.util.List;

public class ShackVideoInfoListBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;
    
    private List<ShackVideoInfoBean> list = new ArrayList<ShackVideoInfoBean>();

    public List<ShackVideoInfoBean> getList() {
        return list;
    }

    public void setList(List<ShackVideoInfoBean> list) {
        this.list = list;
    }
    
    /**
     * Per-video record; its numeric fields stay 0 until their setters are called.
     */
    public static class ShackVideoInfoBean implements LetvBaseBean{

        private static final long serialVersionUID = 1L;
        
        private long aid;
        private long vid;
        private long playtime;
        private int vtype;
        public long getAid() {
            return aid;
        }
        public void setAid(long aid) {
            this.aid = aid;
        }
        public long getVid() {
            return vid;
        }
        public void setVid(long vid) {
            this.vid = vid;
        }
        public int getVtype() {
            return vtype;
        }
        public void setVtype(int vtype) {
            this.vtype = vtype;
        }
        
        public long getPlaytime() {
            return playtime;
        }
        public void setPlaytime(long playtime) {
            this.playtime = playtime;
        }
        
        
    }
    
    
}
