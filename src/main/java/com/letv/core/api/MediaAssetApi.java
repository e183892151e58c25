package com.letv.core.api;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.letv.core.api.UrlConstdata.COMBINE_PARAMETERS;
import com.letv.core.api.UrlConstdata.DOWNLOAD_PARAMETERS;
import com.letv.core.api.UrlConstdata.PUBLIC_PARAMETERS;
import com.letv.core.api.UrlConstdata.RECOMMEND_PARAMETERS;

/**
 * Builds the urls of the video-info api (play info, album lists, topics, related videos,
 * watermark, download address). They all go to one dynamic.php with mod/ctl/act saying which
 * answer is wanted. The host is the media-asset api's; the system property young.video.api
 * (e.g. http://127.0.0.1:8080/) points them at another server.
 */
public class MediaAssetApi {

    /** The system property that replaces the api's host. */
    public static final String VIDEO_API_PROPERTY = "young.video.api";
    private static final String DYNAMIC_PATH = "android/dynamic.php";

    private static MediaAssetApi sInstance;

    public static synchronized MediaAssetApi getInstance() {
        if (sInstance == null) {
            sInstance = new MediaAssetApi();
        }
        return sInstance;
    }

    public static MediaAssetApi getInstance(Context context) {
        return getInstance();
    }

    /** The given official dynamic.php url, or the one on the young.video.api host when it is set. */
    static String dynamicUrl(String officialUrl) {
        String base = System.getProperty(VIDEO_API_PROPERTY);
        if (TextUtils.isEmpty(base)) {
            return officialUrl;
        }
        return (base.endsWith("/") ? base : base + "/") + DYNAMIC_PATH;
    }

    /** A dynamic.php url: mod/ctl/act, pcode and version, then the given key/value pairs (empty values left out). */
    static String buildUrl(String officialUrl, String mod, String ctl, String act, String... keyValues) {
        Uri.Builder builder = Uri.parse(dynamicUrl(officialUrl)).buildUpon()
                .appendQueryParameter(PUBLIC_PARAMETERS.MOD_KEY, mod)
                .appendQueryParameter(PUBLIC_PARAMETERS.CTL_KEY, ctl)
                .appendQueryParameter(PUBLIC_PARAMETERS.ACT_KEY, act);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (!TextUtils.isEmpty(keyValues[i + 1])) {
                builder.appendQueryParameter(keyValues[i], keyValues[i + 1]);
            }
        }
        builder.appendQueryParameter(PUBLIC_PARAMETERS.PCODE_KEY, LetvHttpApiConfig.getPcode());
        builder.appendQueryParameter(PUBLIC_PARAMETERS.VERSION_KEY, LetvHttpApiConfig.getVersion());
        return builder.build().toString();
    }

    private static String mediaUrl(String ctl, String act, String... keyValues) {
        return buildUrl(UrlConstdata.OFFICIAL_URL.MEDIA_ASSET_DYNAMIC_APP_URL, "mob", ctl, act, keyValues);
    }

    /** A video's play info: the video, its streams' addresses and its pay info (VideoPlayerParser). */
    public String getVideoPlayUrl(Context context, String cid, String pid, String zid, String vid, String token,
                                  String videoFormat, String playId, String tm) {
        return mediaUrl("videoPlayUrl", "index", COMBINE_PARAMETERS.CID_KEY, cid, COMBINE_PARAMETERS.PID_KEY, pid,
                COMBINE_PARAMETERS.ZID_KEY, zid, COMBINE_PARAMETERS.VID_KEY, vid, "token", token,
                DOWNLOAD_PARAMETERS.VIDEOFORMAT, videoFormat, DOWNLOAD_PARAMETERS.PLAYID, playId,
                DOWNLOAD_PARAMETERS.TM, tm);
    }

    /** The download address of a stream (mmsid), signed with key for time tm. */
    public String getDownloadUrl(Context context, String mmsid, String tss, String tm, String key, long vid) {
        return mediaUrl("videoFile", "download", DOWNLOAD_PARAMETERS.MMSID, mmsid, DOWNLOAD_PARAMETERS.TSS, tss,
                DOWNLOAD_PARAMETERS.TM, tm, DOWNLOAD_PARAMETERS.KEY, key, DOWNLOAD_PARAMETERS.VID, String.valueOf(vid));
    }

    /** An album's page: the playing video, the album, the episode and related tabs (TabCombineEpisodeParser). */
    public String getCombineTabDataUrl(Context context, String markId, String cid, String zid, String vid, String pid) {
        return mediaUrl("combineTab", "index", PUBLIC_PARAMETERS.MARKID_KEY, markId, COMBINE_PARAMETERS.CID_KEY, cid,
                COMBINE_PARAMETERS.ZID_KEY, zid, COMBINE_PARAMETERS.VID_KEY, vid, COMBINE_PARAMETERS.PID_KEY, pid);
    }

    /** A page of an album's videos, or one month of them (year and month given). */
    public String getCombineDataVListUrl(Context context, String markId, String cid, String zid, String vid, String pid,
                                         String pagenum, String pagesize, String year, String month) {
        return mediaUrl("videolist", "detail", PUBLIC_PARAMETERS.MARKID_KEY, markId, COMBINE_PARAMETERS.CID_KEY, cid,
                COMBINE_PARAMETERS.ZID_KEY, zid, COMBINE_PARAMETERS.VID_KEY, vid, COMBINE_PARAMETERS.PID_KEY, pid,
                COMBINE_PARAMETERS.PAGENUM_KEY, pagenum, COMBINE_PARAMETERS.PAGESIZE_KEY, pagesize,
                COMBINE_PARAMETERS.YEAR_KEY, year, COMBINE_PARAMETERS.MONTH_KEY, month);
    }

    /** The recommendations shown after a video (HomePageBeanParser). */
    public String getRequestPlayRecommendurl(Context context, String markId, String cid, String pid, String vid) {
        return mediaUrl(RECOMMEND_PARAMETERS.CTL_VALUE, RECOMMEND_PARAMETERS.ACT_VALUE, PUBLIC_PARAMETERS.MARKID_KEY, markId,
                RECOMMEND_PARAMETERS.DETAIL_CID, cid, RECOMMEND_PARAMETERS.DETAIL_PID, pid, RECOMMEND_PARAMETERS.DETAIL_VID, vid);
    }

    /** The videos related to one. */
    public String getRelateUrl(String vid, String pid, String cid) {
        return mediaUrl("relate", "index", COMBINE_PARAMETERS.VID_KEY, vid, COMBINE_PARAMETERS.PID_KEY, pid,
                COMBINE_PARAMETERS.CID_KEY, cid);
    }

    /** A topic's videos. */
    public String getTopicDeatil(Context context, String zid, String markId) {
        return mediaUrl("subject", "detail", COMBINE_PARAMETERS.ZID_KEY, zid, PUBLIC_PARAMETERS.MARKID_KEY, markId);
    }

    /** The watermark of a channel or album. */
    public String getWaterMarkUrl(Context context, int cid, long pid) {
        return mediaUrl("watermark", "index", COMBINE_PARAMETERS.CID_KEY, String.valueOf(cid),
                COMBINE_PARAMETERS.PID_KEY, String.valueOf(pid));
    }
}
