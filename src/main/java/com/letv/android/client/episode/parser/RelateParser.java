/*
 * Turns a related-videos JSON response into one flat VideoRelatedListBean whose RelateSetBean rows
 * each carry a type tag and one payload: a title, a related album, a CMS entry, the current video
 * or a recommendation. parse drives the work. It first collects the "cmsdata" entries into a local
 * list, then lets parseRelateAlbums append the related-series heading and rows. Only when
 * "recData" exists does it append the recommendation heading, the CMS rows, the "selfVideo" row
 * from parse2VideoPlayerLibs and the recommendation rows. Row order in the bean is therefore the
 * order in which rows are added. parseRecAlbumInfo is a separate public entry that fills the
 * bean's recAlbumInfo and swallows JSON errors, unlike parse, which lets them propagate.
 */
package com.letv.android.client.episode.parser;

import com.letv.core.bean.CmsBean;
import com.letv.core.bean.RecAlbumBean;
import com.letv.core.bean.RecommendBean;
import com.letv.core.bean.RelateBean;
import com.letv.core.bean.RelateSetBean;
import com.letv.core.bean.VideoBean;
import com.letv.core.bean.VideoRelatedListBean;
import com.letv.core.parser.LetvMobileParser;
import com.letv.core.utils.LogInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends LetvMobileParser, whose has/getString/getInt/getLong/getJSONObject/getJSONArray helpers
 * do most lookups here; the direct org.json getters used in places throw JSONException when a key
 * is missing or has the wrong type.
 */
public class RelateParser extends LetvMobileParser<VideoRelatedListBean> {

    /**
     * Log tag; parse writes the whole incoming JSON under it before parsing.
     */
    private static final String TAG = RelateParser.class.getSimpleName();

    /**
     * Key names for the selfVideo and watchingFocus objects, several of them reused by the
     * recommendation, related-album and recAlbumInfo readers.
     */
    private static final String ID = "id";
    private static final String CID = "cid";
    private static final String PID = "pid";
    private static final String MID = "mid";
    private static final String PORDER = "porder";
    private static final String TYPE = "type";
    private static final String SINGER = "singer";
    private static final String GUEST = "guest";
    private static final String NAMECN = "nameCn";
    private static final String SUBTITLE = "subTitle";
    private static final String VID = "vid";
    private static final String JUMPLINK = "jumplink";
    private static final String DURATION = "duration";
    private static final String BTIME = "btime";
    private static final String ETIME = "etime";
    private static final String EPISODE = "episode";
    private static final String PAY = "pay";
    private static final String DOWNLOAD = "download";
    /**
     * Size keys inside a picture map object ("picAll" or "picCollections"), not top-level fields;
     * PIC320_200 is read by all three picture readers in this class.
     */
    private static final String PIC120_90 = "120*90";
    private static final String PIC200_150 = "200*150";
    private static final String PIC320_200 = "320*200";
    private static final String PICURL = "pic";
    private static final String PLAY = "play";
    private static final String JUMP = "jump";
    private static final String BRLIST = "brList";
    private static final String VIDEOTYPEKEY = "videoTypeKey";
    private static final String VIDEOTYPE = "videoType";
    private static final String CONTROLAREAS = "controlAreas";
    private static final String DISABLETYPE = "disableType";
    private static final String WATCHINGFOCUS = "watchingFocus";
    private static final String DESC = "desc";
    private static final String PICALL = "picAll";
    private static final String TIMEDOT = "time";
    private static final String PLAYCOUNT = "playCount";

    /**
     * Fills listBean.recAlbumInfo from child's "recAlbumInfo" object; when that object is absent
     * or empty the field is left untouched, so any earlier value survives.
     */
    public void parseRecAlbumInfo(JSONObject child, VideoRelatedListBean listBean) {
        try {
            // Both checks are needed: a present but empty {} object would otherwise create a
            // RecAlbumBean with no fields set.
            if (has(child, "recAlbumInfo") && getJSONObject(child, "recAlbumInfo").length() != 0) {
                listBean.recAlbumInfo = new RecAlbumBean();
                JSONObject jsonObject = getJSONObject(child, "recAlbumInfo");
                listBean.recAlbumInfo.setAlbumType(getString(jsonObject, "albumType"));
                listBean.recAlbumInfo.setAlbumTypeKey(getString(jsonObject, "albumTypeKey"));
                listBean.recAlbumInfo.setAlias(getString(jsonObject, "alias"));
                listBean.recAlbumInfo.setArea(getString(jsonObject, "area"));
                listBean.recAlbumInfo.setAt(getString(jsonObject, "at"));
                listBean.recAlbumInfo.setCast(getString(jsonObject, "cast"));
                listBean.recAlbumInfo.setCid(getString(jsonObject, CID));
                listBean.recAlbumInfo.setCompere(getString(jsonObject, "compere"));
                listBean.recAlbumInfo.setControlAreas(getString(jsonObject, "controlAreas"));
                listBean.recAlbumInfo.setDescription(getString(jsonObject, "description"));
                listBean.recAlbumInfo.setDirectory(getString(jsonObject, "directory"));
                listBean.recAlbumInfo.setDisableType(getString(jsonObject, "disableType"));
                listBean.recAlbumInfo.setDownload(getString(jsonObject, "download"));
                listBean.recAlbumInfo.setDub(getString(jsonObject, "dub"));
                listBean.recAlbumInfo.setDuration(getString(jsonObject, "duration"));
                listBean.recAlbumInfo.setEpisode(getString(jsonObject, "episode"));
                listBean.recAlbumInfo.setFitAge(getString(jsonObject, "fitAge"));
                listBean.recAlbumInfo.setInstructor(getString(jsonObject, "instructor"));
                listBean.recAlbumInfo.setIsEnd(getString(jsonObject, "isEnd"));
                listBean.recAlbumInfo.setIsHomemade(getString(jsonObject, "isHomemade"));
                listBean.recAlbumInfo.setJump(getString(jsonObject, "jump"));
                listBean.recAlbumInfo.setLanguage(getString(jsonObject, "language"));
                listBean.recAlbumInfo.setNameCn(getString(jsonObject, NAMECN));
                listBean.recAlbumInfo.setNowEpisodes(getString(jsonObject, "nowEpisodes"));
                listBean.recAlbumInfo.setOriginator(getString(jsonObject, "originator"));
                listBean.recAlbumInfo.setPay(getString(jsonObject, "pay"));
                listBean.recAlbumInfo.setPid(getString(jsonObject, PID));
                // Only the 320*200 picture is taken. The org.json getter throws when
                // "picCollections" is not an object; the catch below then ends parsing with
                // recAlbumInfo already assigned and filled up to pid.
                if (has(jsonObject, "picCollections")) {
                    JSONObject picCollections = jsonObject.getJSONObject("picCollections");
                    listBean.recAlbumInfo.setPic320(getString(picCollections, PIC320_200));
                }
                listBean.recAlbumInfo.setPlayStatus(getString(jsonObject, "playStatus"));
                listBean.recAlbumInfo.setPlayTv(getString(jsonObject, "playTv"));
                listBean.recAlbumInfo.setrCompany(getString(jsonObject, "rCompany"));
                listBean.recAlbumInfo.setRelationAlbumId(getString(jsonObject, "relationAlbumId"));
                listBean.recAlbumInfo.setReleaseDate(getString(jsonObject, "releaseDate"));
                listBean.recAlbumInfo.setPlatformVideoInfo(getString(jsonObject, "platformVideoInfo"));
                listBean.recAlbumInfo.setPlatformVideoNum(getString(jsonObject, "platformVideoNum"));
                listBean.recAlbumInfo.setRelationId(getString(jsonObject, "relationId"));
                listBean.recAlbumInfo.setStyle(getString(jsonObject, "style"));
                listBean.recAlbumInfo.setType(getString(jsonObject, TYPE));
                listBean.recAlbumInfo.setScore(getString(jsonObject, "score"));
                listBean.recAlbumInfo.setSubTitle(getString(jsonObject, "subTitle"));
                listBean.recAlbumInfo.setSubcid(getString(jsonObject, "subcid"));
                listBean.recAlbumInfo.setSupervise(getString(jsonObject, "supervise"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the row list in order; a JSONException from any strict getter leaves this method, so
     * one malformed recommendation or related album discards the whole result rather than one row.
     */
    @Override
    public VideoRelatedListBean parse(JSONObject object) throws Exception {

        LogInfo.log(TAG, "RelateParser data :" + object);

        VideoRelatedListBean bean = new VideoRelatedListBean();

        // Cms
        ArrayList<RelateSetBean> listCMS = null;
        // listCMS stays null unless "cmsdata" holds at least one entry, so later code can read
        // non-null as non-empty.
        if (object.has("cmsdata")) {
            JSONArray array = object.getJSONArray("cmsdata");
            if (array.length() > 0) {
                listCMS = new ArrayList<RelateSetBean>();
                for (int i = 0; i < array.length(); i++) {
                    RelateSetBean setBean = new RelateSetBean();
                    // Each CMS entry becomes a row here but is added to bean only later, after the
                    // recommendation heading, and only if "recData" exists.
                    setBean.type = VideoRelatedListBean.CMS_CONTENT_TYPE;
                    CmsBean cms = new CmsBean();
                    setBean.cms = cms;

                    JSONObject json = array.getJSONObject(i);
                    cms.setCmsid(getString(json, "cmsid"));
                    cms.setAt(getInt(json, "at"));
                    cms.setIs_rec(getBoolean(json, "is_rec"));
                    cms.setMobilePic(getString(json, "mobilePic"));
                    cms.setNameCn(getString(json, "nameCn"));
                    cms.setPadPic(getString(json, "padPic"));
                    cms.setSubTitle(getString(json, "subTitle"));
                    cms.setWebViewUrl(getString(json, "webViewUrl"));
                    cms.setPid(getInt(json, "pid"));
                    cms.setVid(getInt(json, "vid"));
                    cms.setZid(getString(json, "zid"));

                    cms.setNameCn(getString(json, "nameCn"));
                    cms.setSubTitle(getString(json, "subTitle"));
                    cms.setCid(getInt(json, "cid"));
                    cms.setType(getInt(json, "type"));
                    cms.setAlbumType(getString(json, "albumType"));
                    cms.setVideoType(getString(json, "videoType"));
                    // Converts the numeric flag: only 1 means a variety show, so 0 or 2 both give
                    // false.
                    cms.setVarietyShow(getInt(json, "varietyShow") == 1 ? true : false);
                    cms.setAt(getInt(json, "at"));
                    cms.setEpisode(getString(json, "episode"));
                    cms.setNowEpisodes(getString(json, "nowEpisodes"));
                    cms.setIsEnd(getInt(json, "isEnd"));
                    cms.setPay(getInt(json, "pay"));
                    cms.setTag(getString(json, "syrenixVedioTagBean"));

                    cms.setStreamCode(getString(json, "streamCode"));
                    cms.setWebUrl(getString(json, "webUrl"));
                    cms.setStreamUrl(getString(json, "streamUrl"));
                    cms.setTm(getString(json, "tm"));
                    cms.setDuration(getString(json, "duration"));

                    cms.setMobilePic(getString(json, "mobilePic"));

                    // Singer is set only when the key exists; otherwise CmsBean keeps its own
                    // default.
                    if (has(json, "singer"))
                        cms.setSinger(getString(json, "singer"));

                    listCMS.add(setBean);
                }
            }
        }

        // 相关
        parseRelateAlbums(object, bean);

        // 推荐
        if (has(object, "recData")) {
            // Everything from here to the end, including the CMS rows and the self-video row,
            // depends on the "recData" key being present, even when it holds an empty array.
            JSONArray array = getJSONArray(object, "recData");
            // && binds tighter than ||, so the heading appears when there are recommendations or
            // CMS rows: for example 0 recommendations and 2 CMS entries still produce a heading.
            if (array.length() > 0 || listCMS != null && listCMS.size() > 0) {
                RelateSetBean title = new RelateSetBean();
                title.type = VideoRelatedListBean.RECT_TITLE_TYPE;
                RelateSetBean.Title titleBean = new RelateSetBean.Title();
                titleBean.titleName = "猜你喜欢";
                if (listCMS != null) {
                    // The heading count is recommendations plus CMS entries, for example 5 + 2 =
                    // 7; the self-video row is not counted.
                    titleBean.count = array.length() + listCMS.size();
                } else {
                    titleBean.count = array.length();
                }

                title.title = titleBean;

                bean.add(title);
            }

            // CMS rows go directly under the heading, before the self-video and recommendation
            // rows.
            if (listCMS != null && listCMS.size() > 0) {
                bean.addAll(listCMS);
            }

            // 自身
            VideoBean video = parse2VideoPlayerLibs(object);
            // The current video gets its own row between the CMS entries and the recommendations,
            // and its vid is kept for the filter below.
            if (video != null) {
                RelateSetBean setBean = new RelateSetBean();
                setBean.type = VideoRelatedListBean.SELF_VIDEO_TYPE;
                setBean.tabVideoInfoBean = video;
                bean.add(setBean);
            }

            for (int i = 0; i < array.length(); i++) {
                RelateSetBean rect = new RelateSetBean();
                RecommendBean recommend = new RecommendBean();
                rect.rect = recommend;
                rect.type = VideoRelatedListBean.RECT_CONTENT_TYPE;

                JSONObject json = array.getJSONObject(i);

                // These first seven fields use the org.json getters directly, so every
                // recommendation must carry them; a missing key or a non-numeric episode throws
                // and aborts parse.
                recommend.area = json.getString("area");
                recommend.bucket = json.getString("bucket");
                recommend.director = json.getString("director");
                recommend.episode = json.getInt(EPISODE);
                recommend.isEnd = json.getInt("isEnd");
                recommend.jump = json.getInt("jump");
                recommend.nowEpisodes = json.getInt("nowEpisodes");
                recommend.pay = getString(json, PAY);
                // Recommendations carry the picture size in the key name itself instead of inside
                // a nested picture object.
                String pic320 = getString(json, "pic320*200");
                recommend.pic320 = pic320;
                recommend.picHT = getString(json, "picHT");
                recommend.picST = getString(json, "picST");
                recommend.pid = getInt(json, PID);
                recommend.pidname = getString(json, "pidname");
                recommend.playCount = getString(json, "playCount");
                recommend.reid = getString(json, "reid");
                recommend.starring = getString(json, "starring");
                recommend.subname = getString(json, "subname");
                recommend.title = getString(json, "title");
                recommend.type = getInt(json, TYPE);
                // The recommendation id is read from "vid", the same key selfVideo's vid comes
                // from, which is what makes the comparison below line up.
                recommend.id = getInt(json, "vid");
                recommend.cid = getInt(json, CID);
                recommend.score = getString(json, "score");
                recommend.singer = getString(json, SINGER);
                recommend.duration = getString(json, "duration");
                recommend.subTitle = getString(json, SUBTITLE);
                recommend.releaseDate = getString(json, "releaseDate");
                recommend.subCategory = getString(json, "subCategory");
                recommend.guest = getString(json, "guest");
                recommend.videoType = getString(json, VIDEOTYPE);
                recommend.style = getString(json, "style");
                recommend.pidsubtitle = getString(json, "pidsubtitle");
                recommend.dataArea = getString(json, "dataArea");
                recommend.cornerMark = getString(json, "cornerMark");

                // skip the recommendation that is the current video itself
                if (video != null) {
                    // Example: a selfVideo vid of 123 drops a recommendation whose vid is 123 and
                    // keeps one with 124; with no selfVideo every recommendation is added.
                    if (video != null && video.getVid() != recommend.id) {
                        bean.add(rect);
                    }
                } else {
                    bean.add(rect);
                }
            }
        }
        // Input with none of the known keys yields an empty bean, never null.
        return bean;
    }

    /**
     * Copies a JSON array of strings into a list; null in gives null out and an empty array gives
     * an empty list. Each element is cast, so a number or object element throws
     * ClassCastException.
     */
    private ArrayList<String> parse2BrList(JSONArray array) throws JSONException {
        if (array == null) {
            return null;
        }
        ArrayList<String> brList = new ArrayList<String>();
        int length = array.length();
        for (int i = 0; i < length; i++) {
            brList.add((String) array.get(i));
        }
        return brList;
    }

    /**
     * Builds the current video's VideoBean from "selfVideo", returning null when the argument is
     * null or the key is absent; parse treats null as no self row and no filtering.
     */
    private VideoBean parse2VideoPlayerLibs(JSONObject json) throws JSONException {
        if (json == null || !has(json, "selfVideo")) {
            return null;
        }
        // Unlike the helper lookups, this org.json getter throws JSONException when "selfVideo" is
        // not an object, and the exception leaves parse.
        JSONObject object = json.getJSONObject("selfVideo");
        VideoBean video = new VideoBean();
        video.setVid(getLong(object, VID));
        video.setPid(getLong(object, PID));
        video.setCid(getInt(object, CID));
        video.setNameCn(getString(object, NAMECN));
        video.setSubTitle(getString(object, SUBTITLE));
        video.setSinger(getString(object, SINGER));
        video.setGuest(getString(object, GUEST));
        video.setType(getInt(object, TYPE));
        video.setBtime(getLong(object, BTIME));
        video.setEtime(getLong(object, ETIME));
        video.setDuration(getLong(object, DURATION));
        video.setMid(getString(object, MID));
        video.setEpisode(getString(object, EPISODE));
        video.setPorder(getString(object, PORDER));
        video.setPay(getInt(object, PAY));
        video.setDownload(getInt(object, DOWNLOAD));
        // All three picture sizes come from the same "picAll" map, looked up once per size.
        video.setPic(getString(getJSONObject(object, PICALL), PIC120_90));
        video.setPic300(getString(getJSONObject(object, PICALL), PIC200_150));
        video.setPic320(getString(getJSONObject(object, PICALL), PIC320_200));
        video.setPlay(getInt(object, PLAY));
        video.setJump(getInt(object, JUMP));
        video.setJumpLink(getString(object, JUMPLINK));
        video.setBrList(getString(object, BRLIST));
        video.setVideoTypeKey(getString(object, VIDEOTYPEKEY));
        video.setVideoType(getString(object, VIDEOTYPE));
        video.setControlAreas(getString(object, CONTROLAREAS));
        video.setDisableType(getInt(object, DISABLETYPE));
        video.setPlayCount(getLong(object, PLAYCOUNT));
        video.setType(getInt(object, TYPE));

        video.setCornerMark(getString(object, "cornerMark"));
        video.setReleaseDate(getString(object, "releaseDate"));
        video.setSubCategory(getString(object, "subCategory"));
        video.setStyle(getString(object, "style"));
        // The area value is taken from the "dataArea" key, not "area".
        video.setArea(getString(object, "dataArea"));

        // Focus points are attached only when the helper yields an array; otherwise the bean keeps
        // its own default list.
        JSONArray array = getJSONArray(object, WATCHINGFOCUS);
        if (array != null) {
            video.setWatchingFocusList(parse2WatchingFocusBeanList(array));
        }

        return video;
    }

    /**
     * Maps each watching-focus object to a WatchingFocusItem with id, description, picture and
     * time point, keeping array order. Elements are cast to JSONObject, so a non-object element
     * throws ClassCastException.
     */
    private ArrayList<VideoBean.WatchingFocusItem> parse2WatchingFocusBeanList(JSONArray array) throws JSONException {
        if (array == null) {
            return null;
        }
        ArrayList<VideoBean.WatchingFocusItem> list = new ArrayList<VideoBean.WatchingFocusItem>();
        int length = array.length();
        for (int i = 0; i < length; i++) {
            JSONObject object = (JSONObject) array.get(i);
            VideoBean.WatchingFocusItem item = new VideoBean.WatchingFocusItem();
            item.setId(getInt(object, ID));
            item.setDesc(getString(object, DESC));
            item.setPicUrl(getString(object, PICURL));
            item.setTimeDot(getString(object, TIMEDOT));
            list.add(item);
        }
        return list;
    }

    // 专辑相关
    private void parseRelateAlbums(JSONObject object, VideoRelatedListBean bean) throws Exception {
        // Appends the related-album heading and rows; nothing is added when "relateAlbums" is
        // absent.
        if (has(object, "relateAlbums")) {
            JSONArray array = getJSONArray(object, "relateAlbums");
            // The heading needs both lists non-empty: 3 related albums with an empty or missing
            // "recData" add the 3 rows but no heading; with recommendations present the heading
            // count is 3.
            if (has(object, "recData") && getJSONArray(object, "recData").length() > 0 && array.length() > 0) {
                RelateSetBean title = new RelateSetBean();
                title.type = VideoRelatedListBean.RELATE_TITLE_TYPE;
                RelateSetBean.Title titleBean = new RelateSetBean.Title();
                titleBean.titleName = "相关系列";
                titleBean.count = array.length();

                title.title = titleBean;

                bean.add(title);
            }

            for (int i = 0; i < array.length(); i++) {
                RelateSetBean setBean = new RelateSetBean();
                setBean.type = VideoRelatedListBean.RELATE_CONTENT_TYPE;
                RelateBean relate = new RelateBean();
                setBean.relate = relate;

                // The row is added before its fields are filled; this works because the list holds
                // the same RelateBean object that the following lines populate.
                bean.add(setBean);

                JSONObject json = array.getJSONObject(i);

                relate.albumType = getString(json, "albumType");
                relate.albumTypeKey = getString(json, "albumTypeKey");
                relate.alias = getString(json, "alias");
                relate.area = getString(json, "area");
                relate.at = getInt(json, "at");

                relate.cast = getString(json, "cast");

                relate.cid = getString(json, CID);
                relate.compere = getString(json, "compere");
                relate.controlAreas = getString(json, "controlAreas");
                relate.description = getString(json, "description");
                relate.directory = getString(json, "directory");
                relate.disableType = getString(json, "disableType");
                relate.download = getString(json, "download");
                relate.dub = getString(json, "dub");
                relate.duration = getString(json, "duration");
                relate.episode = getString(json, "episode");
                relate.fitAge = getString(json, "fitAge");
                relate.instructor = getString(json, "instructor");
                relate.isEnd = getString(json, "isEnd");
                relate.isHomemade = getString(json, "isHomemade");
                relate.language = getString(json, "language");
                relate.nameCn = getString(json, NAMECN);
                relate.nowEpisodes = getString(json, "nowEpisodes");
                relate.originator = getString(json, "originator");
                // When picCollections exists, all four size keys are read with the strict getter,
                // so any one missing throws and aborts parse.
                JSONObject picObject = getJSONObject(json, "picCollections");
                if (picObject != null) {
                    relate.picCollections = new RelateBean.PicCollections();
                    relate.picCollections.pic150 = picObject.getString("150*200");
                    relate.picCollections.pic300 = picObject.getString("300*300");
                    relate.picCollections.pic400 = picObject.getString("400*300");
                    relate.picCollections.pic320 = picObject.getString(PIC320_200);
                }
                relate.pid = getString(json, PID);
                relate.platformVideoInfo = getString(json, "platformVideoInfo");
                relate.platformVideoNum = getString(json, "platformVideoNum");
                relate.play = getString(json, "play");
                relate.playCount = getString(json, "playCount");
                relate.playStatus = getString(json, "playStatus");
                relate.playTv = getString(json, "playTv");
                relate.rCompany = getString(json, "rCompany");
                relate.relationAlbumId = getString(json, "relationAlbumId");
                relate.relationId = getString(json, "relationId");
                relate.releaseDate = getString(json, "releaseDate");
                relate.school = getString(json, "school");
                relate.score = getString(json, "score");
                relate.starring = getString(json, "starring");
                relate.style = getString(json, "style");
                relate.subCategory = getString(json, "subCategory");
                relate.subcid = getString(json, "subcid");
                relate.subTitle = getString(json, SUBTITLE);
                relate.supervise = getString(json, "supervise");
                // The tag comes from the "syrenixVedioTagBean" key, the same key the CMS entries
                // read their tag from.
                relate.tag = getString(json, "syrenixVedioTagBean");
                relate.type = getString(json, TYPE);
                relate.pidsubtitle = getString(json, "pidsubtitle");
                relate.cornerMark = getString(json, "cornerMark");

            }

        }

    }
}
