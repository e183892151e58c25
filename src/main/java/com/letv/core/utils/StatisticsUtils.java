package com.letv.core.utils;

import android.content.Context;

/**
 * The player's page/play statistics: keeps the state a report needs (start type, page, first
 * play, ...) and writes each report to the statistics log. No statistics server is reached from
 * this app.
 */
public class StatisticsUtils {

    /** When the user tapped the picture that started the current play (ms). */
    public static long mClickImageForPlayTime;

    private static String sStartType = "";
    private static String sPageId = "";
    private static String sFl = "";
    private static boolean sFirstPlay;
    private static int sPlayInfoRef;

    public static void setStartType(String startType) {
        sStartType = startType;
    }

    public static String getPageId() {
        return sPageId;
    }

    public static String getFl() {
        return sFl;
    }

    public static boolean isFirstPlay() {
        return sFirstPlay;
    }

    public static void setFirstPlay(boolean firstPlay) {
        sFirstPlay = firstPlay;
    }

    public static void setPlayInfoRef(int ref) {
        sPlayInfoRef = ref;
    }

    /** Remembers the action last taken on a page, so the next report carries it as its page. */
    public static void setActionProperty(String fl, int wz, String pageId) {
        sFl = fl;
        sPageId = pageId;
    }

    /** One action report: what was done (fl), where (wz, pageId), on which video. */
    public static void staticticsInfoPost(Context context, String acode, String fl, String name, int wz, String ref,
                                          String pageId, String cid, String pid, String vid, String zid, String property) {
        LogInfo.LogStatistics("acode=" + acode + "&fl=" + fl + "&name=" + name + "&wz=" + wz + "&ref=" + ref
                + "&pageid=" + pageId + "&cid=" + cid + "&pid=" + pid + "&vid=" + vid + "&zid=" + zid
                + "&property=" + property + "&st=" + sStartType + "&pref=" + sPlayInfoRef);
    }

    /** The device's environment report, sent once a play screen opens. */
    public static void statisticsEnv(Context context) {
        LogInfo.LogStatistics("env: " + LetvUtils.getDeviceName() + " " + LetvUtils.getOSVersionName()
                + " net=" + NetworkUtils.netTypeToString(NetworkUtils.getNetworkType(context)));
    }

    public static void statisticsLogin(Context context, int type, String from) {
        LogInfo.LogStatistics("login: type=" + type + " from=" + from);
    }
}
