/*
 * Maps one video JSON object onto a VideoBean field by field: plain fields first, then picture
 * sizes from the nested picAll object, then the watchingFocus array, then the remaining text
 * fields. All reads sit in one try block, so an exception stops filling the bean at that point,
 * but the partly filled bean is still returned; only a null input gives null.
 */
package com.letv.android.client.episode.parser;

import com.letv.core.bean.VideoBean;
import com.letv.core.bean.VideoBean.WatchingFocusItem;
import com.letv.core.parser.LetvMasterParser;
import com.letv.core.utils.LogInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoParser extends LetvMasterParser<VideoBean> {

    /**
     * Fields are read through the inherited getLong, getInt and getString helpers; the nested
     * picture and focus sections check for their keys or array before reading.
     */
    @Override
    public VideoBean parse(JSONObject obj) throws Exception {
        if (obj != null) {
            VideoBean video = new VideoBean();
            try {
                // vid, btime, etime, pid, playCount and duration are read as long; cid, type, at,
                // play, jump, pay, download and disableType as int; the rest as strings. The JSON
                // key for the jump link is the lowercase jumplink.
                video.setVid(getLong(obj, "vid"));
                video.setNameCn(getString(obj, "nameCn"));
                video.setSubTitle(getString(obj, "subTitle"));
                video.setSinger(getString(obj, "singer"));
                video.setReleaseDate(getString(obj, "releaseDate"));
                video.setStyle(getString(obj, "style"));
                video.setGuest(getString(obj, "guest"));
                video.setBtime(getLong(obj, "btime"));
                video.setEtime(getLong(obj, "etime"));
                video.setCid(getInt(obj, "cid"));
                video.setPid(getLong(obj, "pid"));
                video.setType(getInt(obj, "type"));
                video.setPlayCount(getLong(obj, "playCount"));
                video.setAt(getInt(obj, "at"));
                video.setDuration(getLong(obj, "duration"));
                video.setPlay(getInt(obj, "play"));
                video.setJump(getInt(obj, "jump"));
                video.setJumpLink(getString(obj, "jumplink"));
                video.setPay(getInt(obj, "pay"));
                video.setDownload(getInt(obj, "download"));
                video.setControlAreas(getString(obj, "controlAreas"));
                video.setDisableType(getInt(obj, "disableType"));
                video.setMid(getString(obj, "mid"));
                video.setBrList(getString(obj, "brList"));
                video.setEpisode(getString(obj, "episode"));
                video.setSinger(getString(obj, "singer"));
                video.setCreateYear(getString(obj, "createYear"));
                video.setCreateMonth(getString(obj, "createMonth"));
                video.setVideoTypeKey(getString(obj, "videoTypeKey"));
                video.setControlAreas(getString(obj, "controlAreas"));
                video.setVideoType(getString(obj, "videoType"));
                video.setPorder(getString(obj, "porder"));//排序

                JSONObject picAll = getJSONObject(obj, "picAll");
                // Each picture size is copied only when its key exists, so an absent size leaves
                // that bean field as it was; the keys are size strings such as "320*200", each
                // tied to its own setter.
                if (picAll != null) {
                    if (has(picAll, "320*200")) {
                        video.setPic320(getString(picAll, "320*200"));
                    }

                    if (has(picAll, "200*150")) {
                        video.setPic300(getString(picAll, "200*150"));
                    }

                    if (has(picAll, "120*90")) {
                        video.setPic(getString(picAll, "120*90"));
                    }
                }
                /**
                 * 看点
                 */
                JSONArray jsonArray = getJSONArray(obj, "watchingFocus");
                // A missing or empty watchingFocus array skips this whole section.
                if (jsonArray != null && jsonArray.length() > 0) {
                    ArrayList<WatchingFocusItem> watchingFocusList = new ArrayList<WatchingFocusItem>();
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        // Strict getString/getInt are used here, so an entry missing desc, id, pic
                        // or time throws. Such an entry is skipped and the remaining fields are still set.
                        try {
                            JSONObject focusObj = getJSONObject(jsonArray, i);
                            WatchingFocusItem item = new WatchingFocusItem();
                            item.setDesc(focusObj.getString("desc"));
                            item.setId(focusObj.getInt("id"));
                            item.setPicUrl(focusObj.getString("pic"));
                            item.setTimeDot(focusObj.getString("time"));
                            watchingFocusList.add(item);
                        } catch (Exception e) {
                            LogInfo.log("king", "Exception is " + e.toString());
                        }
                    }
                    // The list is set only when at least one entry parsed, so an array whose
                    // entries all fail leaves the bean's focus list unset.
                    if (watchingFocusList != null && watchingFocusList.size() > 0) {
                        video.setWatchingFocusList(watchingFocusList);
                    }
                }
                
                // These fields come after watchingFocus; a bad focus entry is skipped, so they are still set.
                video.setTitle(getString(obj, "title"));
                video.setPidname(getString(obj, "pidname"));
                video.setSubname(getString(obj, "subname"));
                video.setPicHT(getString(obj, "picHT"));
                video.setPicST(getString(obj, "picST"));
                // picHT, picST and pic320*200 are top-level keys here, separate from the picAll
                // sizes read above.
                video.setPic320_200(getString(obj, "pic320*200"));

                video.setNowEpisodes(getString(obj, "nowEpisodes"));
                video.setDirector(getString(obj, "director"));
                video.setStarring(getString(obj, "starring"));
                video.setScore(getString(obj, "score"));
                video.setReid(getString(obj, "reid"));

                video.setBucket(getString(obj, "bucket"));
                video.setArea(getString(obj, "area"));
                video.setCornerMark(getString(obj, "cornerMark"));
                
            } catch (Exception e) {
                LogInfo.log("king", "Exception is " + e.toString());
                e.printStackTrace();
            }
            // Returned even after an exception, so callers may get a bean with only its earlier
            // fields filled.
            return video;
        } else {
            return null;
        }
    }
}
