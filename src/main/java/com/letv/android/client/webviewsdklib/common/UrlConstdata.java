/*
 * Holds string constants for a video service's HTTP endpoints: production and test base URLs, and
 * the query-parameter names and fixed values that requests to them carry. Nested interfaces group
 * the strings per request, and most groups pair a MOD_VALUE, CTL_VALUE and ACT_VALUE triple with
 * the keys that request needs. PUBLIC_PARAMETERS holds the mod, ctl and act key names that match
 * those triples. The only logic is getDynamicUrl, which checks the stored test-API preference, the
 * build's test flag and, in its no-argument form, the device region, then returns one dynamic.php
 * endpoint. getStaticEnd exposes a suffix that is otherwise private.
 */
package com.letv.android.client.webviewsdklib.common;

import com.letv.core.config.LetvConfig;
import com.letv.core.db.PreferencesManager;
import com.letv.core.utils.LetvUtils;

public class UrlConstdata {
    /**
     * Private, so other classes can read this suffix only through getStaticEnd.
     */
    private static final String STATIC_APP_BASE_END = ".mindex.html";
    public static final String IP_BASE_URL = "http://api.video-service.example/getipgeo";
    /**
     * Production result of getDynamicUrl; it holds the same string as
     * OFFICIAL_URL.DYNAMIC_APP_USERURL, but the two are separate literals, so editing one does not
     * change the other.
     */
    private static final String USER_DYNAMIC_APP_URL = "http://dynamic.user.app.m.video-service.example/android/dynamic.php";

    /**
     * Holds only query keys, with no mod/ctl/act values. Fields without modifiers in an interface
     * are still implicitly public static final, so these behave the same as the explicitly marked
     * groups below.
     */
    public interface LIVE_PARAMETERS {
        String SIGNAL = "signal";
        String CT = "ct";
        String CLIENT_ID = "clientId";
        String WITH_UNCLASS = "withUnclass";
        String WITH_ALL_STREAM = "withAllStreams";
        String ORDER = "order";
        String STREAM_ID = "streamId";
        String END_DATE = "endDate";
        String STATUS = "status";
        String BEGIN_DATE = "beginDate";
        String RATELEVEL = "rateLevel";
        String SUBTYPE = "subtype";
        String CHANNEL_IDS = "channelIds";
        String GROUP = "group";
        String HASPAY = "hasPay";
        String CHANNEL_TYPE = "channelType";
        String BELONGAREA = "belongArea";
        String CHANNEL_ID = "channelId";
        String IS_PAY = "isPay";
    }

    /**
     * Uses the same mod and ctl as SHAKE_COMMIT and differs in act (add rather than get). It also
     * adds the playback keys aid, vid, vtype and playtime to the location and uuid keys.
     */
    public interface SHAKE_SUBMIT{
        public static final String MOD_VALUE = "minfo";
        public static final String CTL_VALUE = "shake";
        public static final String ACT_VALUE = "add";
        public static final String LATITUDE_KEY = "latitude";
        public static final String LONGITUDE_KEY = "longitude";
        public static final String UUID_KEY = "uuid";
        public static final String AID_KEY = "aid";
        public static final String VID_KEY = "vid";
        public static final String VTYPE_KEY = "vtype";
        public static final String PLAYTIME_KEY = "playtime";
    }
    
    /**
     * Same routing as SHAKE_SUBMIT with act get, carrying only the latitude, longitude and uuid
     * keys.
     */
    public interface SHAKE_COMMIT{
        public static final String MOD_VALUE = "minfo";
        public static final String CTL_VALUE = "shake";
        public static final String ACT_VALUE = "get";
        public static final String LATITUDE_KEY = "latitude";
        public static final String LONGITUDE_KEY = "longitude";
        public static final String UUID_KEY = "uuid";
    }

    /**
     * One mod/ctl pair serves two actions; the caller picks ACT_HOT_VALUE or ACT_TOP_VALUE to
     * choose between hot and index.
     */
    public interface TOPIC_CHANNEL_PARAMETERS {
        public static final String MOD_VALUE = "mob";
        public static final String CTL_VALUE = "subjectlist";
        public static final String ACT_HOT_VALUE = "hot";
        public static final String ACT_TOP_VALUE = "index";
    }
    
    /**
     * Shares ctl booklive and mod mob with ADD_BOOKLIVE_PARAMETERS, so only the act string
     * (getDate versus add) tells the two requests apart.
     */
    public interface GET_DATE_PARAMETERS{
        public static final String CTL_VALUE = "booklive";
        public static final String ACT_VALUE = "getDate";
        public static final String MOD_VALUE = "mob";
    }

    /**
     * Differs from BARRAGE by keying on roomId instead of vid, pid, cid and start. It adds
     * message, clientIp, realname, forhost and vtkey. The names the two groups share hold
     * identical strings.
     */
    public interface LIVE_BARRAGE {
        public static final String AMOUNT = "amount";
        public static final String CALLBACK = "callback";
        public static final String FONT = "font";
        public static final String COLOR = "color";
        public static final String POSITION = "position";
        public static final String FROM = "from";
        public static final String MESSAGE = "message";
        public static final String CLIENT_IP = "clientIp";
        public static final String TXT = "txt";
        public static final String TYPE = "type";
        public static final String SSO_TK = "sso_tk";
        public static final String IP = "ip";
        public static final String ROOM_ID = "roomId";
        public static final String REAL_NAME = "realname";
        public static final String KEY = "key";
        public static final String ISIDENTIFY = "isIdentify";
        public static final String FOR_HOST = "forhost";
        public static final String VTKEY = "vtkey";
        public static final String X = "x";
        public static final String Y = "y";
    }

    public interface BARRAGE {
        public static final String AMOUNT = "amount";
        public static final String CALLBACK = "callback";
        public static final String FONT = "font";
        public static final String COLOR = "color";
        public static final String POSITION = "position";
        public static final String FROM = "from";
        public static final String TXT = "txt";
        public static final String START = "start";
        public static final String TYPE = "type";
        public static final String SSO_TK = "sso_tk";
        public static final String IP = "ip";
        public static final String VID = "vid";
        public static final String PID = "pid";
        public static final String KEY = "key";
        public static final String CID = "cid";
        public static final String ISIDENTIFY = "isIdentify";
        public static final String X = "x";
        public static final String Y = "y";
    }
    
    /**
     * Routed through mod passport and ctl index, the same pair used by the CANPALY,
     * CLIENTCHECKTICKET, GETUSERBYTK and QRCODE groups, so the act value is the only thing that
     * separates these requests.
     */
    public interface USE_TICKET{
        public static final String MOD_VALUE = "passport";
        public static final String CTL_VALUE = "index";
        public static final String ACT_VALUE = "updTicketServlet";
        public static final String USERID = "userid";
        public static final String PID = "pid";
        public static final String SIGN = "sign";
        public static final String NAME = "name";
    }
    
    public interface STAR_RANK {
        public static final String _DEBUG = "_debug";
        public static final String ID = "id";
        public static final String N = "n";
        public static final String NUMS = "nums";
    }
    
    public interface ANTI_LEECH_PARAMETERS {
        public static final String FORMAT = "format";
        public static final String EXPECT = "expect";
    }
    /**
     * 消息推送的ip地址
     */
    public interface PUSH_PARAMETERS{
        /**
         * Mod minfo is the same value used by the shake and dialog groups; only ctl pushmsg and
         * act index set this request apart.
         */
        public static final String ID_KEY = "id";
        
        public static final String DEV_ID_KEY = "dev_id";
        
        public static final String MSGID_KEY = "msgid";
        
        public static final String CITY_KEY = "city";
        
        public static final String ACT_VALUE = "index";
        
        public static final String CTL_VALUE = "pushmsg";
        
        public static final String MOD_VALUE = "minfo";
        
    }
    /**
     * Returns only the suffix, with no host or path attached, so any base URL has to be joined to
     * it by the caller.
     */
    public static String getStaticEnd() {
        return STATIC_APP_BASE_END;
    }

    public interface ALBUMPAY_PARAMETERS {
        public static final String MOD_VALUE = "mob";
        public static final String CTL_VALUE = "albumpay";
        public static final String ACT_VALUE = "detail";
        public static final String ID_VALUE = "id";
    }

    /**
     * STORE_PATH has no _KEY suffix but, like the other fields here, holds a parameter name rather
     * than a value.
     */
    public interface CANPALY_PARAMETERS {
        public static final String MOD_VALUE = "passport";
        public static final String CTL_VALUE = "index";
        public static final String ACT_VALUE = "getService";
        public static final String UID_KEY = "uid";
        public static final String UNAME_KEY = "uname";
        public static final String END_KEY = "end";
        public static final String PID_KEY = "pid";
        public static final String STORE_PATH = "storepath";
    }

    /**
     * ACTION_KEY and ACTION_VALUE form a fixed pair, so a request built from this group sends
     * action=book alongside the per-channel keys.
     */
    public interface ADD_BOOKLIVE_PARAMETERS {
        public static final String MOD_VALUE = "mob";
        public static final String CTL_VALUE = "booklive";
        public static final String ACT_VALUE = "add";
        public static final String CHANNEL_CODE_KEY = "channel_code";
        public static final String PLAY_TIME_KEY = "play_time";
        public static final String CHANNEL_TYPE_KEY = "channel_type";
        public static final String P_NAME_KEY = "p_name";
        public static final String DEV_ID_KEY = "dev_id";
        public static final String CHANNEL_NAME_KEY = "channel_name";
        public static final String ACTION_KEY = "action";
        public static final String ACTION_VALUE = "book";
    }
    
    public interface EXCHANGEPOP_PARAMETERS {
        public static final String MOD_VALUE = "mob";
        public static final String CTL_VALUE = "exchangepop";
        public static final String ACT_VALUE = "pop";
    }
    

    /**
     * Its single key tk is the same string as GETUSERBYTK_PARAMETERS.TK_KEY and
     * QRCODE_PARAMETERS.QRCODE_SSO_TK.
     */
    public interface CLIENTCHECKTICKET_PARAMETERS {
        public static final String MOD_VALUE = "passport";
        public static final String CTL_VALUE = "index";
        public static final String ACT_VALUE = "clientCheckTicket";
        public static final String TK_KEY = "tk";
    }

    /**
     * Uses mod live rather than the mob used by most groups. Three ctl values share act index, and
     * LUAMOD_VALUE main matches by name PUBLIC_PARAMETERS.LUAMOD_KEY, as in
     * VIDEOS_LIST_PARAMETERS.
     */
    public interface HOME_LIVELIST_PARAMETERS {
        public static final String MOD_VALUE = "live";
        public static final String CTL_VALUE = "liveRoomByChannel";
        public static final String CTL_HOME_VALUE = "liveRoomByAll";
        public static final String ACT_VALUE = "index";
        public static final String LUAMOD_VALUE = "main";
        public static final String CTL_BOOK = "getAllBookChannel";
    }

    /**
     * Two ctl values share mod mob and act index, so choosing CTL_VALUE or CTL_HOT_VALUE is what
     * switches between the two rankings.
     */
    public interface TOP_PARAMETERS {
        public static final String MOD_VALUE = "mob";
        public static final String CTL_VALUE = "dayplaytopchannel";
        public static final String CTL_HOT_VALUE = "dayplaytop";
        public static final String ACT_VALUE = "index";
        public static final String CID_KEY = "cid";
    }

    /**
     * CID_KEY holds cg, not cid as the CID_KEY fields of other groups do, so a request built from
     * this group sends the key cg.
     */
    public interface MZ_ALBUM_OR_VIDEOS_PARAMETERS {
        public static final String MOD_VALUE = "mob";
        public static final String CTL_ALBUM_VALUE = "listalbum60";
        public static final String CTL_VIDEO_VALUE = "listvideo60";
        public static final String ACT_VALUE = "index";
        public static final String CV_KEY = "cv";
        public static final String CID_KEY = "cg";
        public static final String FROM_KEY = "from";
        public static final String PH_KEY = "ph";
        public static final String PN_KEY = "pn";
        public static final String PS_KEY = "ps";
        public static final String SRC_KEY = "src";
        public static final String PT_KEY = "pt";
    }

    public interface CHANNEL_SIFT_PARAMETERS {
        public static final String MOD_VALUE = "mob";
        public static final String CTL_VALUE = "filter60";
        public static final String ACT_VALUE = "index";
    }

    /**
     * Shares the strings provinceid, districtid, location, citylevel, country, history and uid
     * with HOME_RECOMMEND_PARAMETERS. The device key is named DEVID_KEY here but DEVICEID_KEY
     * there, and both hold devid.
     */
    public interface CHANNEL_HOME_PARAMETERS {
        public static final String MOD_VALUE = "mob";
        public static final String CTL_VALUE = "channelindex55";
        public static final String ACT_VALUE = "index";
        public static final String CID_KEY = "cid";
        public static final String HISTORY_KEY = "history";
        public static final String DEVID_KEY = "devid";
        public static final String PROVINCE_ID = "provinceid";
        public static final String DISTRICT_ID = "districtid";
        public static final String UID_KEY = "uid";

        public static final String LOCATION = "location";// 定位地址(区，县)
        public static final String AREA = "area";// 行政地址(市，地区)
        public static final String VIP = "vip";// 是否为VIp
        public static final String TYPE = "type";// 类型
        public static final String PAGE_ID = "pageid";// 页面id
        public static final String NUM = "num";// 返回的条目数
        public static final String CITY_LEVEL = "citylevel";// 城市级别
        public static final String COUNTRY = "country";// 国家
        public static final String PAGE_NUM = "page_num";// 当前第几页
    }

    public interface CHANNELS_PARAMETERS {
        public static final String MOD_VALUE = "mob";
        public static final String CTL_VALUE = "channelinfopageidblock";
        public static final String ACT_VALUE = "index";
    }

    public interface HOME_RECOMMEND_PARAMETERS {
        public static final String MOD_VALUE = "mob";
        public static final String CTL_VALUE = "homerecommend";
        public static final String ACT_VALUE = "index";
        public static final String DEVICEID_KEY = "devid";
        public static final String HISTORY_KEY = "history";
        public static final String UID_KEY = "uid";
        public static final String PROVINCE_ID = "provinceid";
        public static final String DISTRICT_ID = "districtid";
        public static final String LOCATION = "location";// 定位地址(区，县)
        public static final String IS_NEW = "isnew";
        public static final String CITY_LEVEL = "citylevel";// 城市级别
        public static final String COUNTRY = "country";// 国家
    }

    /**
     * The DETAIL_ prefix exists only in the Java names; the strings sent are the plain pid, vid
     * and cid used by other groups.
     */
    public interface RECOMMEND_PARAMETERS {
        public static final String MOD_VALUE = "mob";
        public static final String CTL_VALUE = "detailRecommend";
        public static final String ACT_VALUE = "list";
        public static final String DEV_ID = "devid";
        public static final String UID = "uid";
        public static final String NUM = "num";
        public static final String DETAIL_PID = "pid";
        public static final String DETAIL_VID = "vid";
        public static final String DETAIL_CID = "cid";
    }

    public interface HOTPATCH_PARAMETERS {
        public static final String MOD_VALUE = "mob";
        public static final String CTL_VALUE = "androidhotpatch";
        public static final String ACT_VALUE = "index";
    }
    /**
     * These two groups differ only in the strings timestamp versus timeexpirestamp and
     * timeExpireStamp; the act strings keep their mixed case exactly as written.
     */
    public interface TIMESTAMP_PARAMETERS {
        public static final String MOD_VALUE = "mob";
        public static final String CTL_VALUE = "timestamp";
        public static final String ACT_VALUE = "timestamp";
    }
    public interface EXPIRE_TIMESTAMP_PARAMETERS {
        public static final String MOD_VALUE = "mob";
        public static final String CTL_VALUE = "timeexpirestamp";
        public static final String ACT_VALUE = "timeExpireStamp";
    }

    /**
     * Every action here shares mod mob and ctl live. STREAMID_KEY and ATTION_STREAMID_KEY hold the
     * same streamId string, while the order keys RUSH_ID and USER_NAME are upper case, unlike the
     * other keys, and must be sent exactly as written.
     */
    public interface WATCHANDBUY_PARAMETERS {
        public static final String MOD_VALUE = "mob";
        public static final String CTL_VALUE = "live";
        public static final String ACT_ATTENTION_VALUE = "totalcount";
        public static final String ACT_GOODS_VALUE = "buybystreamid";
        public static final String ACT_CARTNUM_VALUE = "getbuycartnum";
        public static final String ACT_ADDTOCART_VALUE = "addinbuycart";
        public static final String ACT_ORDER_VALUE = "appointment";
        public static final String ACT_ORDER_ISORDER_VALUE = "getRushInfo";
        public static final String STREAMID_KEY = "streamId";
        public static final String USERID_KEY = "user_id";
        public static final String GOODSTYPE_KEY = "purType";
        public static final String GOODSID_KEY = "pids";
        public static final String CARTDETAIL_KEY = "needCartDetail";
        public static final String ATTION_DURATION_KEY ="duration";
        public static final String ATTION_STREAMID_KEY = "streamId";
        public static final String ATTION_STARTTIME_KEY = "startingtime";
        public static final String ORDER_KEY = "RUSH_ID";
        public static final String ORDER_USERNAME_KEY = "USER_NAME";
        public static final String ORDER_ISORDER_KEY = "rushIds";
        public static final String ORDER_CPSID_KEY = "cpsid";
    }

    /**
     * Paging and id keys with no routing triple, so they are combined with routing values from
     * other groups or URLs.
     */
    public interface COMBINE_PARAMETERS {

        public static final String PAGESIZE_KEY = "pagesize";

        public static final String PAGENUM_KEY = "pagenum";

        public static final String VID_KEY = "vid";

        public static final String CID_KEY = "cid";

        public static final String PID_KEY = "pid";
        // 专辑id
        public static final String ZID_KEY = "zid";

        public static final String MONTH_KEY = "month";

        public static final String YEAR_KEY = "year";

    }

    /**
     * Production hosts. The static heads end without a slash, COMBINE_APP_URL_NORMAL ends with
     * one, and the list endpoints end with ? or /, so the text a caller appends has to match each
     * form.
     */
    public interface OFFICIAL_URL {
        /**
         * 推送的路径
         */
        public static final String APP_PUSH_BASE_URL = "http://msg.m.video-service.example/android/index.php";
        public static final String RECOMMEND_APP_BASE_HEAD = "http://recommend.app.m.video-service.example/android";
        public static final String USER_STATIC_APP_HEAD = "http://static.user.app.m.video-service.example/android";
        public static final String STATIC_APP_BASE_HEAD = "http://static.app.m.video-service.example/android";
        public static final String DYNAMIC_APP_BASE_URL = "http://dynamic.app.m.video-service.example/android/dynamic.php";
        public static final String DYNAMIC_APP_USERURL = "http://dynamic.user.app.m.video-service.example/android/dynamic.php";
        public static final String LIVE_STATIC_APP_HEAD = "http://static.live.app.m.video-service.example/android";
        public static final String DYNAMIC_APP_LIVE_URL = "http://dynamic.live.app.m.video-service.example/android/dynamic.php";
        public static final String COMBINE_APP_URL_NORMAL = "http://api.mob.app.video-service.example/";
        /**
         * 包含了皮肤、轮播大图、精选主题、最新上线等所有子模块的集合通道的base地址
         */
        public static final String STATIC_APP_HOT_HEAD = "http://static.meizi.app.m.video-service.example/android";
        public static final String LIVE_BARRAGE_SEND_URL = "http://api.my.video-service.example/message";
        public static final String STATIC_APP_WO_BASE_URL = "http://other.api.mob.app.video-service.example/unicomcheck/";
        public static final String BARRAGE_URL = "http://hd.my.video-service.example/danmu";
        public static final String RED_PACKET_LIST = "http://api.mob.app.video-service.example/redpackage/package?";
        public static final String HOT_TYPE_LIST = "http://api.mob.app.video-service.example/hotpoint/listhotpoint?";
        public static final String HOT_LIST = "http://api.mob.app.video-service.example/hotpoint/hotpoint?";
        public static final String HOT_ADD_UP_DOWN = "http://api.mob.app.video-service.example/hotpoint/addupdown?";
        public static final String MY_FOLLOW = "http://api.mob.app.video-service.example/follow/followlist";
        public static final String MY_MESSAGE = "http://api.mob.app.video-service.example/listmessage/";
        public static final String EMOJI_LIST = "http://api.mob.app.video-service.example/emoji?";
        public static final String STAR_INFO_URL = "http://api.mob.app.video-service.example/star";
        public static final String PAY_DYNAMIC_APP_URL = "http://dynamic.pay.app.m.video-service.example/android/dynamic.php";
        /**
         * Holds the same string as STATIC_APP_HOT_HEAD.
         */
        public static final String MEDIA_ASSET_STATIC_APP_HEAD = "http://static.meizi.app.m.video-service.example/android";
        public static final String MEDIA_ASSET_DYNAMIC_APP_URL = "http://dynamic.meizi.app.m.video-service.example/android/dynamic.php";
    }

    /**
     * Static head and dynamic.php pair for a separate recommend host, split into its own group
     * apart from OFFICIAL_URL.RECOMMEND_APP_BASE_HEAD.
     */
    public interface RECOMMEND_API {
        public static final String RECOMMEND_STATIC_APP_HEAD = "http://static.recommend.app.m.video-service.example/android";
        public static final String RECOMMEND_DYNAMIC_APP_URL = "http://dynamic.recommend.app.m.video-service.example/android/dynamic.php";
    }

    /**
     * Test counterparts of production URLs. Names such as RED_PACKET_LIST, HOT_LIST, MY_FOLLOW,
     * EMOJI_LIST and MY_MESSAGE match OFFICIAL_URL and differ only in a t. host prefix, so
     * swapping groups keeps the path.
     */
    public interface TEST_URL {
        public static final String STATIC_TEST_BASE_HEAD = "http://test2.m.video-service.example/android";
        public static final String STATIC_TEST_BASE_HEAD_HK = "http://hk.test2.m.video-service.example/android";
        public static final String DYNAMIC_TEST_BASE_URL = "http://test2.m.video-service.example/android/dynamic.php";

        public static final String COMBINE_APP_URL_TEST = "http://t.api.mob.app.video-service.example/";
        public static final String COMBINE_APP_URL_TEST_HK = "http://hk.t.api.mob.app.video-service.example/";
        public static final String DYNAMIC_TEST_HK_BASE_URL = "http://hk.test2.m.video-service.example/android/dynamic.php";
        /**
         * Holds the same string as DYNAMIC_TEST_HK_BASE_URL; getDynamicUrl reads this one.
         */
        public static final String DYNAMIC_TEST_BASE_HK_URL = "http://hk.test2.m.video-service.example/android/dynamic.php";
        /**
         * Despite sitting in the test group, this holds the same string as
         * OFFICIAL_URL.DYNAMIC_APP_LIVE_URL.
         */
        public static final String LIVE_DYNAMIC_APP_URL = "http://dynamic.live.app.m.video-service.example/android/dynamic.php";
        public static final String PUSH_TEST_BASE_URL = "http://10.204.28.31:9030/android/index.php";
        public static final String RED_PACKET_LIST = "http://t.api.mob.app.video-service.example/redpackage/package?";
        public static final String HOT_TYPE_LIST = "http://t.api.mob.app.video-service.example/hotpoint/listhotpoint?";
        public static final String HOT_LIST = "http://t.api.mob.app.video-service.example/hotpoint/hotpoint?";
        public static final String HOT_ADD_UP_DOWN = "http://t.api.mob.app.video-service.example/hotpoint/addupdown?";
        public static final String MY_FOLLOW = "http://t.api.mob.app.video-service.example/follow/followlist";
        public static final String EMOJI_LIST = "http://t.api.mob.app.video-service.example/emoji?";
        public static final String MY_MESSAGE = "http://t.api.mob.app.video-service.example/listmessage/";
        public static final String STAR_INFO_TEST_URL = "http://t.api.mob.app.video-service.example/star";
    }

    /**
     * Passes LetvUtils.isInHongKong() as the region flag, so the HK test URL can be chosen only
     * when that check is true and test mode is on.
     */
    public static String getDynamicUrl() {
        return getDynamicUrl(LetvUtils.isInHongKong());
    }

    /**
     * Returns the test URL only when both conditions hold; in every other case the region flag is
     * ignored and the production user URL comes back.
     */
    public static String getDynamicUrl(boolean isHkVersion) {
        // The && short-circuits, so LetvConfig.isForTest() is not called when the stored
        // preference is off. Example: preference on in a test build with isHkVersion true gives
        // the HK test URL, and the same preference in a non-test build falls to the production
        // branch.
        if (PreferencesManager.getInstance().isTestApi() && LetvConfig.isForTest()) {
            return isHkVersion ? TEST_URL.DYNAMIC_TEST_BASE_HK_URL
                    : TEST_URL.DYNAMIC_TEST_BASE_URL;
        } else {
            return USER_DYNAMIC_APP_URL;
        }
    }

    /**
     * Key names shared across requests; mod, ctl and act are the keys whose values the MOD_VALUE,
     * CTL_VALUE and ACT_VALUE fields of the other groups supply.
     */
    public interface PUBLIC_PARAMETERS {

        public static final String MOD_KEY = "mod";

        public static final String CTL_KEY = "ctl";

        public static final String ACT_KEY = "act";

        public static final String LUAMOD_KEY = "luamod";

        public static final String CT_KEY = "ct";

        public static final String VERSION_KEY = "version";

        public static final String IMEI_KEY = "imei";

        public static final String MAC_KEY = "mac";

        public static final String PCODE_KEY = "pcode";

        public static final String MARKID_KEY = "markid";

        public static final String ID_KEY = "id";

        public static final String PROTOBUF = "protobuf";

        public static final String TYPE = "type";
    }
    public interface PLUGIN_INFO_LIST {

        public static final String MOD_VALUE = "mob";

        public static final String CTL_VALUE = "plugin";

        public static final String ACT_VALUE = "index";
    }

    /**
     * Holds values (channel, play) rather than parameter names, unlike most groups here.
     */
    public interface PAGE_CARD {

        public static final String CHANNEL = "channel";

        public static final String PLAY = "play";

    }

    /**
     * MARKID holds the same string as PUBLIC_PARAMETERS.MARKID_KEY.
     */
    public interface DIALOG_PARAMETERS {
        public static final String MOD_VALUE = "minfo";

        public static final String CTL_VALUE = "message";

        public static final String ACT_VALUE = "index";
        
        public static final String MARKID = "markid";
    }

    /**
     * Two act values share the passport/index routing and the tk and devid keys, so the caller
     * chooses ACT_VALUE or ACT_THIRD_VALUE per request.
     */
    public interface GETUSERBYTK_PARAMETERS {
        public static final String MOD_VALUE = "passport";

        public static final String CTL_VALUE = "index";

        public static final String ACT_VALUE = "getUserByTk";

        public static final String ACT_THIRD_VALUE = "thirdUserLogin";

        public static final String TK_KEY = "tk";

        public static final String DEVID_KEY = "devid";

    }

    /**
     * Like HOME_LIVELIST_PARAMETERS it carries LUAMOD_VALUE main, and it offers both a vid and an
     * id key.
     */
    public interface VIDEOS_LIST_PARAMETERS {

        public static final String LUAMOD_VALUE = "main";

        public static final String MOD_VALUE = "mob";

        public static final String CTL_VALUE = "videolist";

        public static final String ACT_VALUE = "detail";

        public static final String O_KEY = "o";

        public static final String S_KEY = "s";

        public static final String M_KEY = "m";

        public static final String B_KEY = "b";

        public static final String VID_KEY = "vid";
        
        public static final String ID_KEY = "id";

    }

    /**
     * 在二维码扫描时，使用这里设置的key和gui
     */
    public interface QRCODE_PARAMETERS {

        /**
         * Holds tk, the same key string as TK_KEY in the other passport groups, all routed through
         * passport/index.
         */
        public static final String QRCODE_SSO_TK = "tk";

        public static final String MOD_VALUE = "passport";

        public static final String CTL_VALUE = "index";

        public static final String ACT_VALUE = "submitQRCode";

        public static final String QRCODE_KEY = "key";

        public static final String QRCODE_GUID = "guid";

    }

}
