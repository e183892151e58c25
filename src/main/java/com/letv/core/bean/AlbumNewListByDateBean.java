package com.letv.core.bean;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * An album's videos grouped by year, then by month.
 */
public class AlbumNewListByDateBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    private LinkedHashMap<String,MonthList> yearList;

    public LinkedHashMap<String,MonthList> getYearList() {
        return yearList;
    }

    public void setYearList(LinkedHashMap<String,MonthList> yearList) {
        this.yearList = yearList;
    }

    /** A year's videos by month. */
    public static class MonthList extends LinkedHashMap<String, ArrayList<VideoBean>> {

        private static final long serialVersionUID = 1L;
    }
}
