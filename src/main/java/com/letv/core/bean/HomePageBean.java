/*
 * Holds one parsed home page. Each field starts null and is filled through its setter. Each getter
 * hands back the very list or block it holds, so edits made through a returned list show in the
 * bean. Booting groups one boot picture with its display order and its push start and end times,
 * kept as text. The static flag sHasLetvShop is shared by every instance and, being static, is not
 * written when a bean is serialized.
 */
package com.letv.core.bean;

import java.util.ArrayList;

/**
 * The home page: focus items, blocks, the recommend block, search words, boot pictures.
 */
public class HomePageBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    /**
     * Null until setFocus runs. The getter puts no empty list in its place, so callers check for
     * null before iterating, as they must for block, searchWords and bootings too.
     */
    private ArrayList<HomeMetaData> focus;
    private ArrayList<HomeBlock> block;
    private HomeBlock recommend;
    private ArrayList<String> searchWords;
    private ArrayList<Booting> bootings;

    public ArrayList<HomeMetaData> getFocus() {
        return focus;
    }

    public void setFocus(ArrayList<HomeMetaData> focus) {
        this.focus = focus;
    }

    public ArrayList<HomeBlock> getBlock() {
        return block;
    }

    public void setBlock(ArrayList<HomeBlock> block) {
        this.block = block;
    }

    public HomeBlock getRecommend() {
        return recommend;
    }

    public void setRecommend(HomeBlock recommend) {
        this.recommend = recommend;
    }

    public ArrayList<String> getSearchWords() {
        return searchWords;
    }

    public void setSearchWords(ArrayList<String> searchWords) {
        this.searchWords = searchWords;
    }

    public ArrayList<Booting> getBootings() {
        return bootings;
    }

    public void setBootings(ArrayList<Booting> bootings) {
        this.bootings = bootings;
    }

    /** Whether the page holds a shop block (set while parsing). */
    public static boolean sHasLetvShop;

    /**
     * order reads 0 when setOrder is never called. Both push times stay unparsed strings, so any
     * comparison of them against a clock happens in the caller.
     */
    public static class Booting implements LetvBaseBean {

        private static final long serialVersionUID = 1L;

        private String name;
        private String pic;
        private int order;
        private String pushpic_starttime;
        private String pushpic_endtime;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public String getPushpic_starttime() {
            return pushpic_starttime;
        }

        public void setPushpic_starttime(String pushpic_starttime) {
            this.pushpic_starttime = pushpic_starttime;
        }

        public String getPushpic_endtime() {
            return pushpic_endtime;
        }

        public void setPushpic_endtime(String pushpic_endtime) {
            this.pushpic_endtime = pushpic_endtime;
        }
    }
}
