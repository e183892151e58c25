/*
 * Parses a JSON object of videos grouped by numeric year and month keys into an
 * AlbumNewListByDateBean. The object may sit under "videoList". Year and month keys are sorted
 * numerically ascending, filled in that order, then reversed by changeHashMap so the newest comes
 * first. Each month's array items are parsed by VideoParser. Any exception makes parse return
 * null.
 */
package com.letv.android.client.episode.parser;

import android.text.TextUtils;

import com.letv.core.bean.AlbumNewListByDateBean;
import com.letv.core.bean.AlbumNewListByDateBean.MonthList;
import com.letv.core.bean.VideoBean;
import com.letv.core.parser.LetvMobileParser;
import com.letv.core.utils.LogInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据日期 获取他下面的视频的接口
 */
public class AlbumNewListByDateParser extends LetvMobileParser<AlbumNewListByDateBean> {

    @Override
    public AlbumNewListByDateBean parse(JSONObject obj) throws JSONException {
        // Stays null if anything below throws, so callers get either a whole result or null.
        AlbumNewListByDateBean bean = null;
        try {
            // Without a "videoList" wrapper, the years are read straight from the object passed
            // in.
            if (has(obj, "videoList")) {
                obj = getJSONObject(obj, "videoList");
            }

            VideoParser videoParser = new VideoParser();
            bean = new AlbumNewListByDateBean();
            Iterator<String> iter = obj.keys();
            ArrayList<String> yearList = new ArrayList<String>();
            // Keys that are not all digits are dropped; e.g. {"2014", "2015", "total"} gives
            // ["2014", "2015"].
            yearList = setNewDate(yearList, iter);
            LinkedHashMap<String, MonthList> currYearList = new LinkedHashMap<String, MonthList>();
            for (int i = 0; i < yearList.size(); i++) {
                String key = yearList.get(i);
                LogInfo.log("king", "year key = " + key);
                JSONObject yearJson = getJSONObject(obj, key);
                // If a year's value is not an object, this stays null; changeHashMap(null, null)
                // then returns null, so the year is still stored, with a null value.
                MonthList currMonthList = null;
                if (yearJson != null) {
                    currMonthList = new MonthList();
                    Iterator<String> monthIter = yearJson.keys();
                    ArrayList<String> monthList = new ArrayList<String>();
                    monthList = setNewDate(monthList, monthIter);
                    for (int j = 0; j < monthList.size(); j++) {
                        String monthKey = monthList.get(j);
                        LogInfo.log("king", "month key = " + monthKey);
                        JSONArray monthJson = getJSONArray(yearJson, monthKey);
                        ArrayList<VideoBean> videoList = new ArrayList<VideoBean>();
                        // A missing or empty month array still records the month, with an empty
                        // video list.
                        if (monthJson != null && monthJson.length() > 0) {
                            for (int z = 0; z < monthJson.length(); z++) {
                                JSONObject json = monthJson.getJSONObject(z);
                                VideoBean video = videoParser.parse(json);
                                videoList.add(video);

                            }
                        }
                        currMonthList.put(monthKey, videoList);

                    }
                }
                // Months were filled in ascending order, so reversing gives newest first, e.g. 1,
                // 2, 12 becomes 12, 2, 1.
                MonthList monthList = (MonthList) changeHashMap(currMonthList, null);
                currYearList.put(key, monthList);
            }
            // Reverses the years in the same way, e.g. 2014, 2015 becomes 2015, 2014.
            bean.setYearList((LinkedHashMap<String, MonthList>) changeHashMap(null, currYearList));

        } catch (Exception e) {
            e.printStackTrace();
            bean = null;
        }

        return bean;
    }

    /**
     * Fills and returns the same list it was given, after sorting it with MyComparator.
     */
    private ArrayList<String> setNewDate(ArrayList<String> list, Iterator<String> iter) {
        while (iter.hasNext()) {
            String key = iter.next();
            if (TextUtils.isDigitsOnly(key)) {
                list.add(key);
            }
        }
        Collections.sort(list, new MyComparator());
        return list;

    }

    /**
     * Compares by numeric value, not as text, so "9" sorts before "10".
     */
    class MyComparator implements Comparator<String> {
        @Override
        public int compare(String str1, String str2) {
            int year1 = Integer.parseInt(str1);
            int year2 = Integer.parseInt(str2);

            return year1 > year2 ? 1 : (year1 == year2 ? 0 : -1);
        }

    }

    /**
     * Callers pass exactly one non-null map; it returns a new map of the same kind with the
     * entries in reverse iteration order, or null when both are null.
     */
    public Object changeHashMap(MonthList map, LinkedHashMap<String, MonthList> yearMap) {
        int mapLen = 0;
        if (map != null) {
            mapLen = map.size();
        }
        if (yearMap != null) {
            mapLen = yearMap.size();
        }
        // Keys and values are copied into arrays first, so they can be read back from the last
        // index down.
        String[] keys = new String[mapLen];
        Object[] values = new Object[mapLen];
        MonthList reversedMonths = new MonthList();
        LinkedHashMap<String, MonthList> reversedYears = new LinkedHashMap<String, MonthList>();
        Iterator<String> its = null;
        if (map != null) {
            its = map.keySet().iterator();
        }
        if (yearMap != null) {
            its = yearMap.keySet().iterator();
        }

        int count = 0;
        while (its != null && its.hasNext()) {
            String key = its.next();
            keys[count] = key;
            if (map != null) {
                values[count] = map.get(key);
            }
            if (yearMap != null) {
                values[count] = yearMap.get(key);
            }

            count++;
        }

        if (map != null) {
            // Putting the entries in from last to first reverses them; e.g. keys [1, 2, 12] are
            // put in as 12, 2, 1.
            for (int i = mapLen - 1; i >= 0; i--) {
                reversedMonths.put(keys[i], (ArrayList<VideoBean>) values[i]);
            }
            return reversedMonths;
        } else if (yearMap != null) {
            for (int i = mapLen - 1; i >= 0; i--) {
                reversedYears.put(keys[i], (MonthList) values[i]);
            }
            return reversedYears;
        } else {
            return null;
        }

    }
}
