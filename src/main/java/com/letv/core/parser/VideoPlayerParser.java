/*
 * Builds a VideoPlayerBean from a play-info response in three passes: video metadata from
 * "videoInfo", stream addresses from the top-level object, then pay data. The passes share the
 * videoPlayerBean field, and their order matters because parseVideoFile and parsePay both read the
 * VideoBean that parseVideoInfo stored, to choose needPay and a default pay status. parseVideoFile
 * also reads the inherited status to detect an IP-blocked response. Each bitrate entry under
 * "videofile.infos" is handed to its own VideoSchedulingAddressParser.
 */
package com.letv.core.parser;

import android.text.TextUtils;

import com.letv.core.bean.AlbumPayInfoBean;
import com.letv.core.bean.VideoBean;
import com.letv.core.bean.VideoFileBean;
import com.letv.core.bean.VideoPlayerBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新视频信息 *
 */
public class VideoPlayerParser extends LetvMobileParser<VideoPlayerBean> {

    /**
     * Replaced at the start of each parse and filled by the helper methods, so one parser instance
     * cannot safely parse two responses at the same time.
     */
    private VideoPlayerBean videoPlayerBean;

    @Override
    protected VideoPlayerBean parse(JSONObject obj) throws Exception {

        if (obj == null) {
            return null;
        }
        videoPlayerBean = new VideoPlayerBean();
        // Must run first: the next two calls look up the video it stores.
        parseVideoInfo(obj.optJSONObject("videoInfo"));
        parseVideoFile(obj);
        parsePay(obj);
        return videoPlayerBean;
    }

    private void parseVideoInfo(JSONObject videoInfoJson) {

        // With no "videoInfo", no VideoBean is set, so parseVideoFile uses needPay false and
        // parsePay falls back to status 1.
        if (isNull(videoInfoJson)) {
            return;
        }
        VideoBean video = new VideoBean();
        video.setVid(getLong(videoInfoJson, "vid"));
        video.setPid(getLong(videoInfoJson, "pid"));
        video.setCid(getInt(videoInfoJson, "cid"));
        video.setNameCn(getString(videoInfoJson, "nameCn"));
        video.setSubTitle(getString(videoInfoJson, "subTitle"));
        video.setSinger(getString(videoInfoJson, "singer"));
        video.setGuest(getString(videoInfoJson, "guest"));
        video.setBtime(getLong(videoInfoJson, "btime"));
        video.setEtime(getLong(videoInfoJson, "etime"));
        video.setDuration(getLong(videoInfoJson, "duration"));
        video.setMid(getString(videoInfoJson, "mid"));
        video.setEpisode(getString(videoInfoJson, "episode"));
        video.setPorder(getString(videoInfoJson, "porder"));
        video.setPay(getInt(videoInfoJson, "pay"));
        video.setDownload(getInt(videoInfoJson, "download"));
        JSONObject pic = getJSONObject(videoInfoJson, "picAll");
        if (!isNull(pic)) {
            // "200*150" is preferred over "120*90", and both go into pic. "300*300" is read only
            // when neither exists and goes into pic300. "320*200" is checked on its own. Example:
            // with keys "120*90" and "300*300", pic gets the 120*90 URL and pic300 stays unset.
            if (has(pic, "200*150")) {
                video.setPic(getString(pic, "200*150"));
            } else if (has(pic, "120*90")) {
                video.setPic(getString(pic, "120*90"));
            } else if (has(pic, "300*300")) {
                video.setPic300(getString(pic, "300*300"));
            }
            if (has(pic, "320*200")) {
                video.setPic320(getString(pic, "320*200"));
            }
        }
        video.setPlay(getInt(videoInfoJson, "play"));
        video.setJump(getInt(videoInfoJson, "jump"));
        video.setJumptype(getString(videoInfoJson, "jumptype"));
        video.setOpenby(getInt(videoInfoJson, "openby"));
        video.setJumpLink(getString(videoInfoJson, "jumplink"));
        video.setBrList(getString(videoInfoJson, "brList"));
        video.setVideoTypeKey(getString(videoInfoJson, "videoTypeKey"));
        video.setVideoType(getString(videoInfoJson, "videoType"));
        video.setControlAreas(getString(videoInfoJson, "controlAreas"));
        video.setDisableType(getInt(videoInfoJson, "disableType"));
        // 看点列表
        JSONArray jsonArray = getJSONArray(videoInfoJson, "watchingFocus");
        // Each array element becomes one WatchingFocusItem in array order. Missing fields fall
        // back to optString's "" and optInt's 0.
        if (jsonArray != null && jsonArray.length() > 0) {
            ArrayList<VideoBean.WatchingFocusItem> watchingFocusList = new ArrayList<VideoBean.WatchingFocusItem>();
            VideoBean.WatchingFocusItem itemBean;
            int length = jsonArray.length();
            JSONObject object;
            for (int i = 0; i < length; i++) {
                object = getJSONObject(jsonArray, i);
                itemBean = new VideoBean.WatchingFocusItem();
                itemBean.setDesc(object.optString("desc"));
                itemBean.setId(object.optInt("id"));
                itemBean.setPicUrl(object.optString("pic"));
                itemBean.setTimeDot(object.optString("time"));
                watchingFocusList.add(itemBean);
            }
            if (watchingFocusList != null && watchingFocusList.size() > 0) {
                video.setWatchingFocusList(watchingFocusList);
            }
        }
        videoPlayerBean.setVideo(video);
    }

    /**
     * 解析vps地址
     */
    private void parseVideoFile(JSONObject obj) throws Exception {

        VideoFileBean videoFile = new VideoFileBean();
        // Taken from the inherited response status before any branching, so ipEnable is set even
        // when no addresses are parsed.
        videoFile.setIpEnable(status != STATE.IP_DISABLE);
        videoFile.setCountry(getString(obj, "country"));
        // For an IP-blocked response that carries a message, only the message and country are
        // kept. Otherwise addresses are read only if "videofile" exists; with neither, the bean
        // holds just ipEnable and country.
        if (has(obj, "message") && status == STATE.IP_DISABLE) {
            videoFile.setMessage(getString(obj, "message"));
        } else if (has(obj, "videofile")) {
            // 开关
            JSONObject streamLevelJson = getJSONObject(obj, "streamLevel");
            if (streamLevelJson != null) {
                // Stream decline is on only when status is exactly the string "1".
                videoFile.setDeclineStream("1".equals(getString(streamLevelJson,"status")));
                videoFile.setDeclineStreamLevel(getString(streamLevelJson, "level"));
            }
            JSONObject videofileJson = getJSONObject(obj, "videofile");
            videoFile.setMmsid(getString(videofileJson, "mmsid"));
            videoFile.setStatus(getString(videofileJson, "status"));
            JSONObject infosJson = getJSONObject(videofileJson, "infos");
            // Passed to every address parser below. It stays false when parseVideoInfo stored no
            // video.
            boolean needPay = false;
            if (videoPlayerBean.getVideo() != null) {
                needPay = videoPlayerBean.getVideo().needPay();
            }
            // Each known bitrate key is parsed independently; a key missing from infos leaves its
            // slot unset.
            if (has(infosJson, "mp4_180")) {
                videoFile.setMp4_180(new VideoSchedulingAddressParser(needPay).parse(getJSONObject(infosJson, "mp4_180")));
            }
            if (has(infosJson, "mp4_350")) {
                videoFile.setMp4_350(new VideoSchedulingAddressParser(needPay).parse(getJSONObject(infosJson, "mp4_350")));
            }
            if (has(infosJson, "mp4_1000")) {
                videoFile.setMp4_1000(new VideoSchedulingAddressParser(needPay).parse(getJSONObject(infosJson, "mp4_1000")));
            }
            if (has(infosJson, "mp4_1300")) {
                videoFile.setMp4_1300(new VideoSchedulingAddressParser(needPay).parse(getJSONObject(infosJson, "mp4_1300")));
            }
            if (has(infosJson, "mp4_800_db")) {
                videoFile.setMp4_800_db(new VideoSchedulingAddressParser(needPay).parse(getJSONObject(infosJson, "mp4_800_db")));
            }
            if (has(infosJson, "mp4_1300_db")) {
                videoFile.setMp4_1300_db(new VideoSchedulingAddressParser(needPay).parse(getJSONObject(infosJson, "mp4_1300_db")));
            }
            if (has(infosJson, "mp4_720p_db")) {
                videoFile.setMp4_720p_db(new VideoSchedulingAddressParser(needPay).parse(getJSONObject(infosJson, "mp4_720p_db")));
            }
            if (has(infosJson, "mp4_1080p6m_db")) {
                videoFile.setMp4_1080p6m_db(new VideoSchedulingAddressParser(needPay).parse(getJSONObject(infosJson, "mp4_1080p6m_db")));
            }

            if (has(infosJson, "h265_flv_800")) {
                videoFile.setH265_flv_800(new VideoSchedulingAddressParser(needPay).parse(getJSONObject(infosJson, "h265_flv_800")));
            }
            if (has(infosJson, "h265_flv_1300")) {
                videoFile.setH265_flv_1300(new VideoSchedulingAddressParser(needPay).parse(getJSONObject(infosJson, "h265_flv_1300")));
            }
            if (has(infosJson, "h265_flv_720p")) {
                videoFile.setH265_flv_720p(new VideoSchedulingAddressParser(needPay).parse(getJSONObject(infosJson, "h265_flv_720p")));
            }
            if (has(infosJson, "h265_flv_1080p")) {
                videoFile.setH265_flv_1080p(new VideoSchedulingAddressParser(needPay).parse(getJSONObject(infosJson, "h265_flv_1080p")));
            }

            // level names one of the twelve keys above, and descendLevel is pointed at the address
            // object already parsed for that key, so this block must come after the parsing.
            // Example: "mp4_350" sets descendLevel to the mp4_350 address. An unknown level, or
            // one whose key was absent from infos, gives no parsed object.
            String level = getString(infosJson, "level");
            if (!TextUtils.isEmpty(level)) {
                if ("mp4_180".equals(level)) {
                    videoFile.setDescendLevel(videoFile.getMp4_180());
                } else if ("mp4_350".equals(level)) {
                    videoFile.setDescendLevel(videoFile.getMp4_350());
                } else if ("mp4_1000".equals(level)) {
                    videoFile.setDescendLevel(videoFile.getMp4_1000());
                } else if ("mp4_1300".equals(level)) {
                    videoFile.setDescendLevel(videoFile.getMp4_1300());
                } else if ("mp4_800_db".equals(level)) {
                    videoFile.setDescendLevel(videoFile.getMp4_800_db());
                } else if ("mp4_1300_db".equals(level)) {
                    videoFile.setDescendLevel(videoFile.getMp4_1300_db());
                } else if ("mp4_720p_db".equals(level)) {
                    videoFile.setDescendLevel(videoFile.getMp4_720p_db());
                } else if ("mp4_1080p6m_db".equals(level)) {
                    videoFile.setDescendLevel(videoFile.getMp4_1080p6m_db());
                } else if ("h265_flv_800".equals(level)) {
                    videoFile.setDescendLevel(videoFile.getH265_flv_800());
                } else if ("h265_flv_1300".equals(level)) {
                    videoFile.setDescendLevel(videoFile.getH265_flv_1300());
                } else if ("h265_flv_720p".equals(level)) {
                    videoFile.setDescendLevel(videoFile.getH265_flv_720p());
                } else if ("h265_flv_1080p".equals(level)) {
                    videoFile.setDescendLevel(videoFile.getH265_flv_1080p());
                }
            }
        }
        // Stored on every path that reaches here, including the IP-blocked one.
        videoPlayerBean.setVideoFile(videoFile);
    }

    /**
     * 解析付费信息
     */
    private void parsePay(JSONObject obj) {

        // Without "payInfo", no pay bean is set on videoPlayerBean.
        if (has(obj, "payInfo")) {
            JSONObject payInfoJson = getJSONObject(obj, "payInfo");
            AlbumPayInfoBean albumPayInfo = new AlbumPayInfoBean();
            // Reused for both "chargeInfo" and "values"; each block reads only from the object it
            // just fetched.
            JSONObject jSelect = null;
            if (has(payInfoJson, "chargeInfo")) {
                jSelect = getJSONObject(payInfoJson, "chargeInfo");
                albumPayInfo.setChargetype(getInt(jSelect, "chargetype"));
                albumPayInfo.setChargeflatform(getInt(jSelect, "chargeflatform"));
                albumPayInfo.setValidDays(getInt(jSelect, "validDays"));
            }
            if (has(payInfoJson, "values")) {
                jSelect = getJSONObject(payInfoJson, "values");
                // Missing keys default to isUserBought 0, ticketSize -1, an empty token and
                // isForbidden "0".
                albumPayInfo.setIsUserBought(jSelect.optInt("isUserBought", 0));
                albumPayInfo.setTicketSize(jSelect.optInt("ticketSize", -1));
                albumPayInfo.setToken(jSelect.optString("token", ""));
                albumPayInfo.setIsForbidden(jSelect.optString("isForbidden", "0"));
            }
            // The fallback status is 1 when there is no video or its pay is 0, and 0 otherwise.
            // Example: pay 1 with no "status" key gives status 0, while an explicit "status" in
            // payInfo always wins.
            int valDef = videoPlayerBean.getVideo() == null || videoPlayerBean.getVideo().getPay() == 0 ? 1 : 0;
            albumPayInfo.setStatus(payInfoJson.optInt("status", valDef));
            videoPlayerBean.setPayInfo(albumPayInfo);
        }
    }
}
