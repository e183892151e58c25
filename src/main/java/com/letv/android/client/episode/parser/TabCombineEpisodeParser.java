/*
 * Turns an episode-tab JSON response into a TabAllDataBean. parse checks the body, picks whichever
 * of the two tabs is marked current, and hands that tab's data to a helper chosen by its style.
 * Every helper writes into the single bean held in mTabAllDataBean, so they only work after parse
 * has created it for the current call. Date-grouped lists go through
 * parse2AlbumNewListByDatePlayerLibs, which sorts numeric year and month keys ascending and
 * collects a flat video list in that order. It then uses changeHashMap to flip both levels, so the
 * stored map runs newest first.
 */
package com.letv.android.client.episode.parser;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.letv.core.bean.AlbumNew;
import com.letv.core.bean.AlbumNewListByDateBean;
import com.letv.core.bean.AlbumNewListByDateBean.MonthList;
import com.letv.core.bean.TabAllDataBean;
import com.letv.core.bean.TabOuterVideoInfoBean;
import com.letv.core.bean.TabTextLinkBean;
import com.letv.core.bean.TabVideoListBean;
import com.letv.core.bean.VideoBean;
import com.letv.core.bean.VideoListBean;
import com.letv.core.parser.LetvMasterParser;
import com.letv.core.utils.LogInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabCombineEpisodeParser extends LetvMasterParser<TabAllDataBean> {

    private static final String BODY = "body";
    private static final String TABVIDEOLIST = "tabVideoList";
    private static final String TABRELATE = "tabRelate";
    private static final String ISCURRENT = "isCurrent";
    private static final String TEXTLINK = "textLink";
    private static final String STYLE = "style";
    private static final String STYLE_GRIDVIEW = "1";
    private static final String STYLE_LISTVIEW = "2";
    private static final String STYLE_EXPLISTVIEW = "3";

    private static final String VIDEOLIST = "videoList";
    private static final String DATA = "data";
    private static final String VIDEOINFO = "videoInfo";
    private static final String ALBUMINFO = "albumInfo";
    private static final String OUTERVIDEOINFO = "OuterVideoInfo";

    /**
     * Result being built by the current parse call; it is replaced on each call and read and
     * filled by every private helper below.
     */
    private TabAllDataBean mTabAllDataBean;

    @Override
    protected TabAllDataBean parse(JSONObject obj) {
        if (obj != null) {
            JSONObject bodyObj = getJSONObject(obj, BODY);
            // An absent, JSON null or empty body yields null rather than an empty bean.
            if (bodyObj == null || JSONObject.NULL.equals(bodyObj) || bodyObj.length() == 0) {
                return null;
            }
            mTabAllDataBean = new TabAllDataBean();
            JSONObject tabVideoObj = getJSONObject(bodyObj, TABVIDEOLIST);
            JSONObject tabRelateObj = getJSONObject(bodyObj, TABRELATE);
            // The video tab wins when both tabs are marked current; only the exact string "1"
            // counts as current. If neither tab is current, no tab data is parsed but the bean is
            // still returned with the info fields below.
            if (tabVideoObj != null && getString(tabVideoObj, ISCURRENT).equals("1")) {
                mTabAllDataBean.setNormalVideo(true);
                parseTabEpisode(getJSONObject(tabVideoObj, DATA));
            } else if (tabRelateObj != null && getString(tabRelateObj, ISCURRENT).equals("1")) {
                mTabAllDataBean.setNormalVideo(false);
                parseTabRelate(getJSONObject(tabRelateObj, DATA));
            }

            // Each of these three fields is read as raw text and mapped by fastjson on its own, so
            // an empty or missing value skips only its own setter.
            String videoInfoStr = getString(bodyObj, VIDEOINFO);
            if (!TextUtils.isEmpty(videoInfoStr)) {
                mTabAllDataBean.setVideoInfo(JSON.parseObject(videoInfoStr, VideoBean.class));
            }
            String albumInfoStr = getString(bodyObj, ALBUMINFO);
            if (!TextUtils.isEmpty(albumInfoStr)) {
                mTabAllDataBean.setAlbumInfo(JSON.parseObject(albumInfoStr, AlbumNew.class));
            }

            String outerVideoInfoStr = getString(bodyObj, OUTERVIDEOINFO);
            if (!TextUtils.isEmpty(outerVideoInfoStr)) {
                mTabAllDataBean.setOuterVideoInfo(JSON.parseObject(outerVideoInfoStr, TabOuterVideoInfoBean.class));
            }
            return mTabAllDataBean;
        }
        return null;
    }

    private void parseTabEpisode(JSONObject dataObj) {
        String textLink = getString(dataObj, TEXTLINK);
        String style = getString(dataObj, STYLE);
        String videoList = getString(dataObj, VIDEOLIST);
        // The style is stored before the branch, so an unrecognised style is still recorded even
        // though no video list is parsed for it.
        mTabAllDataBean.getTabVideoList().getTabIndicatorData().setStyle(style);
        if (!TextUtils.isEmpty(textLink)) {
            TabTextLinkBean textlinkBean = JSON.parseObject(textLink, TabTextLinkBean.class);
            mTabAllDataBean.getTabVideoList().getTabIndicatorData().setTextLink(textlinkBean);
        }
        // "1" is grid, "2" is list and "3" is grouped by date. Any other value leaves the video
        // list unset.
        if (style.equals(STYLE_GRIDVIEW)) {
            parseVideoGrid(videoList);
        } else if (style.equals(STYLE_LISTVIEW)) {
            parseVideoList(videoList);
        } else if (style.equals(STYLE_EXPLISTVIEW)) {
            parseVideoExpListByDate(videoList);
        }
    }

    /**
     * Only style "2" produces a related-video list; for any other style just the style string is
     * kept.
     */
    private void parseTabRelate(JSONObject dataObj) {
        String style = getString(dataObj, STYLE);
        String videoList = getString(dataObj, VIDEOLIST);
        mTabAllDataBean.getTabRelate().getTabIndicatorData().setStyle(style);
        if (style.equals(STYLE_LISTVIEW)) {
            parseRelateList(videoList);
        }
    }

    /**
     * Grid and list styles both map the same JSON into a TabVideoListBean; the style stored
     * earlier is what tells them apart downstream.
     */
    private void parseVideoGrid(String str) {
        TabVideoListBean videoList;
        videoList = JSON.parseObject(str, TabVideoListBean.class);
        mTabAllDataBean.getTabVideoList().getTabIndicatorData().setVideoList(videoList);
    }
    
    private void parseVideoList(String str) {
        TabVideoListBean videoList;
        videoList = JSON.parseObject(str, TabVideoListBean.class);
        mTabAllDataBean.getTabVideoList().getTabIndicatorData().setVideoList(videoList);
    }
    
    /**
     * Unlike the grid and list cases this does not replace the video list; it stores the by-date
     * result on the object getVideoList already returns. Malformed JSON is logged and leaves that
     * field untouched, while a failure inside the nested parse stores null.
     */
    private void parseVideoExpListByDate(String str) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(str);
            mTabAllDataBean.getTabVideoList().getTabIndicatorData().getVideoList().setAlbumNewListByDatePlayerLibs(parse2AlbumNewListByDatePlayerLibs(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
            LogInfo.log("hong", "parseVideoExpListByDate exception!");
        }
    }
    
    /**
     * Builds year to month to videos. Example: years "2015","2014" with months "3","1" are visited
     * as 2014 then 2015 and month 1 then 3, so the flat list gets videos in ascending date order,
     * while the returned map lists 2015 first and month 3 before 1. Any exception returns null,
     * though videos already collected stay set on mTabAllDataBean.
     */
    private AlbumNewListByDateBean parse2AlbumNewListByDatePlayerLibs(JSONObject jsonObject) {
        
        
        try {
            AlbumNewListByDateBean expPlayerLibs = new AlbumNewListByDateBean();
            
            Iterator<String> iteratorYear = jsonObject.keys();
            ArrayList<String> years = new ArrayList<String>();
            // Non-numeric top-level keys are dropped here, so they never reach the result.
            years = setNewDate(years, iteratorYear);

            LinkedHashMap<String, MonthList> yearList = new LinkedHashMap<String, MonthList>();
            VideoListBean videos = null;

            for(int i = 0; i < years.size(); i++) {
                String yearStr = years.get(i);
                LogInfo.log("king", "year key = " + yearStr);
                JSONObject monthObject = getJSONObject(jsonObject, yearStr);
                MonthList monthlist = null;
                
                // A year whose value is not an object gets no entry in yearList.
                if(monthObject != null) {
                    monthlist = new MonthList();
                    Iterator<String> iteratorMonth = monthObject.keys();
                    ArrayList<String> months = new ArrayList<String>();
                    months = setNewDate(months, iteratorMonth);
                    
                    for(int j = 0; j < months.size(); j++) {
                        String monthStr = months.get(j);
                        LogInfo.log("king", "month key = " + monthStr);
                        JSONArray videoObject = getJSONArray(monthObject, monthStr);
                        ArrayList<VideoBean> videoList = new ArrayList<VideoBean>();
                        // A month with a missing or empty array still gets an entry holding an
                        // empty list.
                        if (videoObject != null && videoObject.length() > 0) {
                            int videolistCount = videoObject.length();
                            for (int count = 0; count < videolistCount; count++) {
                                VideoBean video = JSON.parseObject(videoObject.getJSONObject(count).toString(), VideoBean.class);
                                videoList.add(video);
                            }
                        }
                        monthlist.put(monthStr, videoList);
                        if(videos == null) {
                            videos = new VideoListBean();
                        }
                        videos.addAll(videoList);
                        // The accumulated flat list is reassigned after every month, so the bean
                        // reflects all months processed so far.
                        mTabAllDataBean.setVideoListPlayerLibs(videos);
                    }
                }
                if(monthlist != null) {
                    // Reverses this year's months, turning the ascending insertion order into
                    // descending.
                    yearList.put(yearStr, (MonthList) changeHashMap(monthlist, null));
                }
            }
            // Reverses the years as well, so the stored map starts with the newest year.
            expPlayerLibs.setYearList((LinkedHashMap<String, AlbumNewListByDateBean.MonthList>) changeHashMap(null, yearList));
            return expPlayerLibs;
        }catch (Exception e) {
            e.printStackTrace();
        }
        
        return null;
    }
    
    /**
     * 排除非法字符，排序
     */
    private ArrayList<String> setNewDate(ArrayList<String> list, Iterator<String> iterator) {
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (TextUtils.isDigitsOnly(key)) {
                list.add(key);
            }
        }
        Collections.sort(list, new MyComparator());
        return list;
    }
    
    /**
     * Orders keys by their int value, returning -1, 0 or 1.
     */
    class MyComparator implements Comparator<String> {

        public int compare(String key1, String key2) {
            int i = Integer.parseInt(key1);
            int j = Integer.parseInt(key2);
            return (i > j) ? 1 : ((i == j) ? 0 : -1);
        }

    }
    
    /**
     * Callers pass exactly one non-null map; if both were given, yearList decides the size and the
     * entries. Entries are copied into parallel arrays in insertion order and re-inserted from
     * last to first into a new map, so keys a, b, c come back as c, b, a. The return type is
     * Object, so callers cast to the type matching the argument they passed.
     */
    public Object changeHashMap(final MonthList monthlist, final LinkedHashMap<String, MonthList> yearList) {
        int size = 0;
        if(monthlist != null) {
            size = monthlist.size();
        }
        if(yearList != null) {
            size = yearList.size();
        }
        String keys[] = new String[size];
        Object objs[] = new Object[size];
        int i = 0;
        MonthList newMonthList = new MonthList();
        LinkedHashMap<String, MonthList> newYearList = new LinkedHashMap<String, MonthList>();
        Iterator<String> iterator = null;
        if(monthlist != null) {
            iterator = monthlist.keySet().iterator();
        }
        if(yearList != null) {
            iterator = yearList.keySet().iterator();
        }
        String key;
        while(iterator.hasNext()) {
            key = iterator.next();
            keys[i] = key;
            if(monthlist != null) {
                objs[i] = monthlist.get(key);
            }
            if(yearList != null) {
                objs[i] = yearList.get(key);
            }
            i ++;
        }
        if(monthlist != null) {
            for(int position = size - 1; position >= 0; position--) {
                newMonthList.put(keys[position], (ArrayList<VideoBean>) objs[position]);
            }
            return newMonthList;
        }
        if(yearList != null) {
            for(int position = size - 1; position >= 0; position--) {
                newYearList.put(keys[position], (MonthList) objs[position]);
            }
            return newYearList;
        }
        return null;
    }

    private void parseRelateList(String str) {
        TabVideoListBean videolistbean;
        videolistbean = JSON.parseObject(str, TabVideoListBean.class);
        mTabAllDataBean.getTabRelate().getTabIndicatorData().setVideoList(videolistbean);
    }

    /**
     * Every response string is accepted, and getData parses the whole string as one JSON object.
     */
    @Override
    protected boolean canParse(String s) {
        return true;
    }

    @Override
    protected JSONObject getData(String s) throws JSONException {
        return new JSONObject(s);
    }

}
