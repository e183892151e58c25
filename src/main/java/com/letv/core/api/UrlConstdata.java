/*
 * Holds the fixed strings for requests to the video service: base URLs for production and test
 * hosts, plus query keys and the values that pick an endpoint. Many nested interfaces group one
 * endpoint's MOD_VALUE, CTL_VALUE and ACT_VALUE, whose names match the mod, ctl and act keys in
 * PUBLIC_PARAMETERS. The only logic is in getDynamicUrl. On each call it reads a stored preference
 * and a build flag to choose between the test and the user dynamic base. getStaticEnd exposes the
 * private page suffix.
 */
package com.letv.core.api;

import com.letv.core.config.LetvConfig;
import com.letv.core.db.PreferencesManager;

/**
 * Holds no instance state. Both methods are static, and every nested interface field is implicitly
 * public, static and final, so its string constant is a compile-time constant.
 */
public class UrlConstdata {
    /**
     * Private, so code outside the class reaches this suffix only through getStaticEnd.
     */
    private static final String STATIC_APP_BASE_END = ".mindex.html";
    /**
     * Unlike the other two top-level strings, this one is public and can be read directly.
     */
    public static final String IP_BASE_URL = "http://api.videohub.example/getipgeo";
    /**
     * Private, yet code outside the class can still read its value through
     * OFFICIAL_URL.DYNAMIC_APP_USERURL. A nested interface may read its enclosing class's private
     * fields.
     */
    private static final String USER_DYNAMIC_APP_URL = "http://dynamic.user.app.m.videohub.example/android/dynamic.php";

    public interface RECOMMEND_API {
        String RECOMMEND_DYNAMIC_APP_URL = "http://dynamic.recommend.app.m.videohub.example/android/dynamic.php";
        String RECOMMEND_STATIC_APP_HEAD = "http://static.recommend.app.m.videohub.example/android";
    }

    /**
     * Of these test values, code in this class selects only DYNAMIC_TEST_BASE_URL, in
     * getDynamicUrl.
     */
    public interface TEST_URL {
        String COMBINE_APP_URL_TEST = "http://t.api.mob.app.videohub.example/";
        String PUSH_TEST_BASE_URL = "http://10.204.28.31:9030/android/index.php";
        String DYNAMIC_TEST_BASE_URL = "http://test2.m.videohub.example/android/dynamic.php";
        String STATIC_TEST_BASE_HEAD = "http://test2.m.videohub.example/android";
        /**
         * Ends at a dot, so it is a host prefix rather than a complete URL, and more must be
         * appended before use. OFFICIAL_URL.STATIC_APP_WO_BASE_URL has the same shape.
         */
        String WO_TEST_BASE_URL = "http://test.push.";
        /**
         * Has the same value as OFFICIAL_URL.DYNAMIC_APP_LIVE_URL. The two are separate literals,
         * so editing one leaves the other unchanged.
         */
        String LIVE_DYNAMIC_APP_URL = "http://dynamic.live.app.m.videohub.example/android/dynamic.php";
    }

    /**
     * Key names shared across requests. Many groups below hold the matching values, for example
     * MOD_VALUE for the mod key.
     */
    public interface PUBLIC_PARAMETERS {
        String ACT_KEY = "act";
        String CTL_KEY = "ctl";
        String CT_KEY = "ct";
        String ID_KEY = "id";
        String LUAMOD_KEY = "luamod";
        String MARKID_KEY = "markid";
        String MOD_KEY = "mod";
        String PCODE_KEY = "pcode";
        String VERSION_KEY = "version";
    }

    /**
     * Keeps one mod and ctl pair with two act choices: ACT_VALUE and ACT_THIRD_VALUE.
     */
    public interface GETUSERBYTK_PARAMETERS {
        String ACT_THIRD_VALUE = "thirdUserLogin";
        String ACT_VALUE = "getUserByTk";
        String CTL_VALUE = "index";
        String DEVID_KEY = "devid";
        String MOD_VALUE = "passport";
        String TK_KEY = "tk";
    }

    public interface DIALOG_PARAMETERS {
        String ACT_VALUE = "index";
        String CTL_VALUE = "message";
        /**
         * Holds the same string as PUBLIC_PARAMETERS.MARKID_KEY.
         */
        String MARKID = "markid";
        String MOD_VALUE = "minfo";
    }

    public interface DISCOVER_PARAMETERS {
        String ACT_VALUE = "index";
        String CTL_VALUE = "discover";
        String MOD_VALUE = "mob";
    }

    /**
     * Two act values, hot and index, share one ctl value, so a request picks its list through act
     * alone.
     */
    public interface TOPIC_CHANNEL_PARAMETERS {
        String ACT_HOT_VALUE = "hot";
        String ACT_TOP_VALUE = "index";
        String CTL_VALUE = "subjectlist";
        String MOD_VALUE = "mob";
    }

    public interface GET_DATE_PARAMETERS {
        String ACT_VALUE = "getDate";
        String CTL_VALUE = "booklive";
        String MOD_VALUE = "mob";
    }

    public interface LIVE_PARAMETERS {
        String BELONGAREA = "belongArea";
        String CHANNEL_ID = "channelId";
        String CLIENT_ID = "clientId";
        String IS_PAY = "isPay";
        String SIGNAL = "signal";
        String STREAM_ID = "streamId";
        String WITH_ALL_STREAM = "withAllStreams";
        String WITH_UNCLASS = "withUnclass";
    }

    public interface ANTI_LEECH_PARAMETERS {
        String EXPECT = "expect";
        String FORMAT = "format";
    }

    public interface TIMESTAMP_PARAMETERS {
        String ACT_VALUE = "timestamp";
        String CTL_VALUE = "timestamp";
        String MOD_VALUE = "mob";
    }

    /**
     * CTL_VALUE is all lower case while ACT_VALUE is mixed case, so each must be copied exactly
     * rather than derived from the other.
     */
    public interface EXPIRE_TIMESTAMP_PARAMETERS {
        String ACT_VALUE = "timeExpireStamp";
        String CTL_VALUE = "timeexpirestamp";
        String MOD_VALUE = "mob";
    }

    /**
     * This group and the next hold only key names, with no mod, ctl or act values of their own.
     */
    public interface COMBINE_PARAMETERS {
        String CID_KEY = "cid";
        String MONTH_KEY = "month";
        String PAGENUM_KEY = "pagenum";
        String PAGESIZE_KEY = "pagesize";
        String PID_KEY = "pid";
        String VID_KEY = "vid";
        String YEAR_KEY = "year";
        String ZID_KEY = "zid";
    }

    public interface DOWNLOAD_PARAMETERS {
        String ACT = "act";
        String CTL = "ctl";
        String ISLOGIN = "islogin";
        String KEY = "key";
        String LEVEL_TYPE = "levelType";
        String MMSID = "mmsid";
        String MOD = "mod";
        String PCODE = "pcode";
        String PLAYID = "playid";
        String TM = "tm";
        String TSS = "tss";
        String VERSION = "version";
        String VID = "vid";
        String VIDEOFORMAT = "videoFormat";
    }

    /**
     * Production base URLs. Values named HEAD end without a trailing slash, while
     * COMBINE_APP_URL_NORMAL ends with one, so joining a path to each needs different handling.
     */
    public interface OFFICIAL_URL {
        String COMBINE_APP_URL_NORMAL = "http://api.mob.app.videohub.example/";
        String DYNAMIC_APP_BASE_URL = "http://dynamic.app.m.videohub.example/android/dynamic.php";
        String PAY_DYNAMIC_APP_URL = "http://dynamic.pay.app.m.videohub.example/android/dynamic.php";
        String RECOMMEND_APP_BASE_HEAD = "http://recommend.app.m.videohub.example/android";
        String STATIC_APP_BASE_HEAD = "http://static.app.m.videohub.example/android";
        String STATIC_APP_WO_BASE_URL = "http://api.";
        String APP_PUSH_BASE_URL = "http://msg.m.videohub.example/android/index.php";
        String LIVE_STATIC_APP_HEAD = "http://static.live.app.m.videohub.example/android";
        String DYNAMIC_APP_LIVE_URL = "http://dynamic.live.app.m.videohub.example/android/dynamic.php";
        /**
         * Built from the private top-level constant, so it always equals what getDynamicUrl
         * returns outside test mode.
         */
        String DYNAMIC_APP_USERURL = UrlConstdata.USER_DYNAMIC_APP_URL;
        /**
         * Holds the same string as MEDIA_ASSET_STATIC_APP_HEAD below. Changing one does not change
         * the other.
         */
        String STATIC_APP_HOT_HEAD = "http://static.meizi.app.m.videohub.example/android";
        String USER_STATIC_APP_HEAD = "http://static.user.app.m.videohub.example/android";
        String MEDIA_ASSET_STATIC_APP_HEAD = "http://static.meizi.app.m.videohub.example/android";
        String MEDIA_ASSET_DYNAMIC_APP_URL = "http://dynamic.meizi.app.m.videohub.example/android/dynamic.php";
    }

    public interface RECOMMEND_PARAMETERS {
        String ACT_VALUE = "list";
        String CTL_VALUE = "detailRecommend";
        String DETAIL_CID = "cid";
        String DETAIL_PID = "pid";
        String DETAIL_VID = "vid";
        String DEV_ID = "devid";
        String MOD_VALUE = "mob";
        String NUM = "num";
        String UID = "uid";
    }

    public interface HOME_RECOMMEND_PARAMETERS {
        String ACT_VALUE = "index";
        String CTL_VALUE = "homerecommend";
        String DEVICEID_KEY = "devid";
        String HISTORY_KEY = "history";
        String MOD_VALUE = "mob";
        String UID_KEY = "uid";
    }

    public interface CHANNELS_PARAMETERS {
        String ACT_VALUE = "index";
        String CTL_VALUE = "channelinfopageidblock";
        String MOD_VALUE = "mob";
    }

    public interface CHANNEL_HOME_PARAMETERS {
        String ACT_VALUE = "index";
        String CID_KEY = "cid";
        String CTL_VALUE = "channelindex55";
        String DEVID_KEY = "devid";
        String HISTORY_KEY = "history";
        String MOD_VALUE = "mob";
        String PAGE_ID = "pageid";
        String UID_KEY = "uid";
    }

    public interface CHANNEL_SIFT_PARAMETERS {
        String ACT_VALUE = "index";
        String CTL_VALUE = "filter";
        String MOD_VALUE = "mob";
    }

    public interface MZ_ALBUM_OR_VIDEOS_PARAMETERS {
        String ACT_VALUE = "index";
        /**
         * Despite its name, this constant sends the key cg, not cid.
         */
        String CID_KEY = "cg";
        /**
         * The two ctl values select album or video listings under the same mod and act.
         */
        String CTL_ALBUM_VALUE = "listalbum";
        String CTL_VIDEO_VALUE = "listvideo";
        String CV_KEY = "cv";
        String MOD_VALUE = "mob";
        String PH_KEY = "ph";
        String PN_KEY = "pn";
        String PS_KEY = "ps";
        String PT_KEY = "pt";
        String SRC_KEY = "src";
    }

    /**
     * CTL_HOT_VALUE and CTL_VALUE select two ranking endpoints. CID_KEY is defined only in this
     * group, alongside them.
     */
    public interface TOP_PARAMETERS {
        String ACT_VALUE = "index";
        String CID_KEY = "cid";
        String CTL_HOT_VALUE = "dayplaytop";
        String CTL_VALUE = "dayplaytopchannel";
        String MOD_VALUE = "mob";
    }

    public interface HOME_LIVELIST_PARAMETERS {
        String ACT_VALUE = "index";
        String CTL_HOME_VALUE = "liveRoomByAll";
        String CTL_VALUE = "liveRoomByChannel";
        /**
         * Value for PUBLIC_PARAMETERS.LUAMOD_KEY. VIDEOS_LIST_PARAMETERS carries the same value.
         */
        String LUAMOD_VALUE = "main";
        String MOD_VALUE = "live";
    }

    public interface ADD_BOOKLIVE_PARAMETERS {
        String ACT_VALUE = "add";
        String CHANNEL_CODE_KEY = "channel_code";
        String CHANNEL_NAME_KEY = "channel_name";
        String CHANNEL_TYPE_KEY = "channel_type";
        String CTL_VALUE = "booklive";
        String DEV_ID_KEY = "dev_id";
        String MOD_VALUE = "mob";
        String PLAY_TIME_KEY = "play_time";
        String P_NAME_KEY = "p_name";
    }

    /**
     * The name is used as it stands. Its mod and ctl match those of the other passport groups, and
     * act alone tells them apart.
     */
    public interface CANPALY_PARAMETERS {
        String ACT_VALUE = "getService";
        String CTL_VALUE = "index";
        String END_KEY = "end";
        String MOD_VALUE = "passport";
        String PID_KEY = "pid";
        String STORE_PATH = "storepath";
        String UID_KEY = "uid";
        String UNAME_KEY = "uname";
    }

    public interface ALBUMPAY_PARAMETERS {
        String ACT_VALUE = "detail";
        String CTL_VALUE = "albumpay";
        String ID_VALUE = "id";
        String MOD_VALUE = "mob";
    }

    public interface VIDEOS_LIST_PARAMETERS {
        String ACT_VALUE = "detail";
        String B_KEY = "b";
        String CTL_VALUE = "videolist";
        String ID_KEY = "id";
        String LUAMOD_VALUE = "main";
        String MOD_VALUE = "mob";
        String M_KEY = "m";
        String O_KEY = "o";
        String S_KEY = "s";
        String VID_KEY = "vid";
    }

    public interface USE_TICKET {
        String ACT_VALUE = "updTicketServlet";
        String CTL_VALUE = "index";
        String MOD_VALUE = "passport";
        String NAME = "name";
        String PID = "pid";
        String SIGN = "sign";
        String USERID = "userid";
    }

    public interface QRCODE_PARAMETERS {
        String ACT_VALUE = "submitQRCode";
        String CTL_VALUE = "index";
        String MOD_VALUE = "passport";
        String QRCODE_GUID = "guid";
        String QRCODE_KEY = "key";
        String QRCODE_SSO_TK = "tk";
    }

    public interface CLIENTCHECKTICKET_PARAMETERS {
        String ACT_VALUE = "clientCheckTicket";
        String CTL_VALUE = "index";
        String MOD_VALUE = "passport";
        String TK_KEY = "tk";
    }

    public interface EXCHANGEPOP_PARAMETERS {
        String ACT_VALUE = "pop";
        String CTL_VALUE = "exchangepop";
        String MOD_VALUE = "mob";
    }

    public interface PUSH_PARAMETERS {
        String ACT_VALUE = "index";
        String CITY_KEY = "city";
        String CTL_VALUE = "pushmsg";
        String DEV_ID_KEY = "dev_id";
        String ID_KEY = "id";
        String MOD_VALUE = "minfo";
        String MSGID_KEY = "msgid";
    }

    /**
     * Shares ctl and mod with SHAKE_SUBMIT, and the act value tells them apart: get here, add
     * there. The submit group also carries video fields.
     */
    public interface SHAKE_COMMIT {
        String ACT_VALUE = "get";
        String CTL_VALUE = "shake";
        String LATITUDE_KEY = "latitude";
        String LONGITUDE_KEY = "longitude";
        String MOD_VALUE = "minfo";
        String UUID_KEY = "uuid";
    }

    public interface SHAKE_SUBMIT {
        String ACT_VALUE = "add";
        String AID_KEY = "aid";
        String CTL_VALUE = "shake";
        String LATITUDE_KEY = "latitude";
        String LONGITUDE_KEY = "longitude";
        String MOD_VALUE = "minfo";
        String PLAYTIME_KEY = "playtime";
        String UUID_KEY = "uuid";
        String VID_KEY = "vid";
        String VTYPE_KEY = "vtype";
    }

    /**
     * Returns the private suffix unchanged. Unlike getDynamicUrl, it makes no environment choice.
     */
    public static String getStaticEnd() {
        return STATIC_APP_BASE_END;
    }

    /**
     * Returns the test URL only when both flags are true. The && short-circuits, so
     * LetvConfig.isForTest() runs only if the stored preference is set. Nothing is cached, so a
     * changed preference takes effect on the next call. For example, if isTestApi is true but
     * isForTest is false, the result is USER_DYNAMIC_APP_URL.
     */
    public static String getDynamicUrl() {
        return (PreferencesManager.getInstance().isTestApi() && LetvConfig.isForTest()) ? TEST_URL.DYNAMIC_TEST_BASE_URL : USER_DYNAMIC_APP_URL;
    }
}
