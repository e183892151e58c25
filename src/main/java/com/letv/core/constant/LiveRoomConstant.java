/*
 * Holds the live room's constants: event codes offset from two base values, category indices,
 * direction, play mode, player and fragment state codes, and channel type and id strings. Nothing
 * here has behaviour; other code compares against these values, and the small integer groups reuse
 * the same numbers, so a value is only unambiguous within its own group. Every field is a
 * compile-time constant, so the compiler copies the value into each class that uses it, and those
 * classes must be recompiled when a value changes.
 */
package com.letv.core.constant;

/**
 * Only public static final fields; there is no instance state, and nothing needs to be created to
 * read a value.
 */
public class LiveRoomConstant {

    /**
     * for live room
     */
    public static final int LIVE_ROOM_BASE = 4096;

    /**
     * Live room events run from base plus 1 to base plus 37, that is 4097 to 4133. That range
     * stays below the flow base of 8192, so a live room event code never equals a flow event code.
     */
    public static final int EVENT_VOLUME_CHANGE = LIVE_ROOM_BASE + 1;       //音量更改

    public static final int EVENT_BRIGHTNESS_CHANGE = LIVE_ROOM_BASE + 2;   //亮度更改

    public static final int EVENT_QUALITY_CHANGE = LIVE_ROOM_BASE + 3;      //清晰度更改

    /**
     * EVENT_lUNBO_LIST (lowercase l, value 4100) and EVENT_LUNBO_LIST further down (value 4123)
     * are two distinct codes. A receiver that matches one does not see the other.
     */
    public static final int EVENT_lUNBO_LIST = LIVE_ROOM_BASE + 4;      	//直播轮播列表数据返回

    public static final int EVENT_SCREEN_CHANGE = LIVE_ROOM_BASE + 5;       //屏幕更改

    public static final int EVENT_SCREEN_LOCK = LIVE_ROOM_BASE + 6;         //屏幕锁定

    /**
     * This is base plus 8 while EVENT_QUALITY_CHECKED below is plus 7, so the offsets are not in
     * source order. Check the numbers rather than the position before picking an offset for a new
     * event.
     */
    public static final int EVENT_VOLUME_CHECKED = LIVE_ROOM_BASE + 8;      //音量查询

    public static final int EVENT_QUALITY_CHECKED = LIVE_ROOM_BASE + 7;     //清晰度查询

    public static final int EVENT_PROGRAM_LIST_CHECKED = LIVE_ROOM_BASE + 9;//节目列表查询

    public static final int EVENT_PLAYING_PROGRESS = LIVE_ROOM_BASE + 10;   //播放进度更改

    public static final int EVENT_PLAY_STATE_CHANGE = LIVE_ROOM_BASE + 11;  //播放状态更改

    public static final int EVENT_PROJECTION_CHECKED = LIVE_ROOM_BASE + 12; //投影查询

    public static final int EVENT_SHARE_CHECKED = LIVE_ROOM_BASE + 13;      //分享查询

    public static final int EVENT_FAVORITE_CHANGE = LIVE_ROOM_BASE + 14;    //收藏更改

    public static final int EVENT_BATTERY_CHANGE = LIVE_ROOM_BASE + 15;     //电池电量更改

    public static final int EVENT_CONTROLLER_BAR_CHECKED = LIVE_ROOM_BASE + 16; //控制栏查询

    public static final int EVENT_SINGLE_TAG_UP = LIVE_ROOM_BASE + 17;      //点击屏幕（单击事件）

    public static final int EVENT_TOUCH_EVENT_UP = LIVE_ROOM_BASE + 18;     //屏幕触摸事件更改

    public static final int EVENT_CHANNEL_CHECKED = LIVE_ROOM_BASE + 19;    //频道查询

    public static final int EVENT_PLAYER_STATE_CHANGE = LIVE_ROOM_BASE + 20;//播放器状态更改

    public static final int EVENT_VOLUME_KEY_UP = LIVE_ROOM_BASE + 21;      //手机音量键 up

    public static final int EVENT_VOLUME_KEY_DOWN = LIVE_ROOM_BASE + 22;    //手机音量键 down

    public static final int EVENT_LIVE_FRAGMENT_CHANGE = LIVE_ROOM_BASE + 23;  //fragment 更改

    public static final int EVENT_PROGRAM_CHANGE = LIVE_ROOM_BASE + 24;     //节目更改

    public static final int EVENT_CHANNEL_CHANGE = LIVE_ROOM_BASE + 25;     //频道更改

    public static final int EVENT_BOOK = LIVE_ROOM_BASE + 26;                   //预约

    public static final int EVENT_LUNBO_LIST = LIVE_ROOM_BASE + 27;             //轮播列表

    public static final int EVENT_WEISHI_LISH = LIVE_ROOM_BASE + 28;            //微视列表

    public static final int EVENT_UPDATE_HISTORY = LIVE_ROOM_BASE + 29;         //更新历史记录

    public static final int EVENT_UPDATE_FAVORITE = LIVE_ROOM_BASE + 30;        //更新收藏

    public static final int EVENT_UPDATE_ALL = LIVE_ROOM_BASE + 31;             //更新所有

    public static final int EVENT_BIND_HISTORY = LIVE_ROOM_BASE + 32;           //展示历史记录视图

    public static final int EVENT_BIND_FAVORITE = LIVE_ROOM_BASE + 33;          //展示收藏记录视图

    public static final int EVENT_BIND_ALL = LIVE_ROOM_BASE + 34;               //全部展示

    public static final int EVENT_MIDDLE_SINGLE_FINGER_UP = LIVE_ROOM_BASE + 35;//single finger

    public static final int EVENT_PROGRAM_CHECK = LIVE_ROOM_BASE + 36;			//节目查询

    /**
     * This is the highest live room offset, 37 (value 4133), so a new event here would take base
     * plus 38.
     */
    public static final int EVENT_LIVE_BEAN_CHANGE = LIVE_ROOM_BASE + 37;		//直播数据

    /**
     * LivePlayFragment
     */
    public static final int FRAGMENT_AUTO_PLAY = 0;

    //ProgramController
    public static final int MSG_HIDE_CONTROLLER_BAR = 1;

    /**
     * The value is in milliseconds, per its own note, so 5000 is five seconds.
     */
    public static final int CONTROLLER_BAR_DELAY_TIME = 5000;   //5000ms

    /**
     * The category indices are the contiguous values 0 to 6. The same numbers also appear in the
     * direction, play mode, player state and fragment state groups below, so comparing across
     * groups gives false matches.
     */
    public static final int LIVE_INDEX_ALL = 0;

    public static final int LIVE_INDEX_LUNBO = 1;

    public static final int LIVE_INDEX_WEISHI = 2;

    public static final int LIVE_INDEX_SPORTS = 3;                  //体育直播

    public static final int LIVE_INDEX_MUSIC = 4;                   //音乐直播

    public static final int LIVE_INDEX_ENTERTAINMENT = 5;           //娱乐直播

    public static final int LIVE_INDEX_OTHER = 6;                   //其他直播

    public static final int DIRECTION_NONE = 0;

    public static final int DIRECTION_RIGHT = 1;

    public static final int DIRECTION_LEFT = 2;

    public static final int PLAY_MODE_CHANNEL = 0;

    public static final int PLAY_MODE_PROGRAM = 1;

    public static final int STATE_PLAYER_BASE = 0;

    /**
     * Player states run from 1 to 7 off a base of 0, so 0 itself is not a player state. The values
     * 1 to 5 also equal the fragment states DESTROY through STOP.
     */
    public static final int STATE_PLAYER_START = STATE_PLAYER_BASE + 1;     //播放器 开始状态

    public static final int STATE_PLAYER_STOP = STATE_PLAYER_BASE + 2;      //播放器 停止状态

    public static final int STATE_PLAYER_PAUSE = STATE_PLAYER_BASE + 3;     //播放器 暂停状态

    public static final int STATE_PLAYER_RESUME = STATE_PLAYER_BASE + 4;    //播放器 恢复状态

    public static final int STATE_PLAYER_IDLE = STATE_PLAYER_BASE + 5;      //播放器 空闲状态

    public static final int STATE_PLAYER_PREPARED = STATE_PLAYER_BASE + 6;  //播放器 准备状态

    public static final int STATE_PLAYER_ERROR = STATE_PLAYER_BASE + 7;     //播放器 错误状态

    public static final String LIVE_TYPE_DEFAULT = "letv_live_default";

    /**
     * The LIVE_TYPE strings are prefixed forms and never equal the shorter CHANNEL_TYPE strings
     * such as "sports", so the two families cannot be swapped in string comparisons.
     */
    public static final String LIVE_TYPE_SPORT = "letv_live_sports";      //体育直播

    public static final String LIVE_TYPE_MUSIC = "letv_live_music";        //音乐直播

    public static final String LIVE_TYPE_ENT = "letv_live_ent";

    public static final String LIVE_TYPE_OTHER = "letv_live_other";

    public static final String CHANNEL_ID_SPORTS = "227";   //体育直播频道id

    public static final String CHANNEL_ID_MUSIC = "235";    //音乐直播频道id

    public static final String CHANNEL_ID_ENTERTAINMENT = "290";    //娱乐直播频道id

    /**
     * This aliases the sports id, so the default is "227", and changing CHANNEL_ID_SPORTS changes
     * it too.
     */
    public static final String CHANNEL_ID_DEFAULT = CHANNEL_ID_SPORTS;


    public static final String CHANNEL_TYPE_ALL = "all";

    public static final String CHANNEL_TYPE_LUNBO = "lunbo";

    public static final String CHANNEL_TYPE_WEISHI = "weishi";

    public static final String CHANNEL_TYPE_SPORTS = "sports";

    public static final String CHANNEL_TYPE_ENTERTAINMENT = "entertainment";

    /**
     * "ent" and "entertainment" above are separate values, so an equals check against one does not
     * match the other.
     */
    public static final String CHANNEL_TYPE_ENT = "ent";

    public static final String CHANNEL_TYPE_MUSIC = "music";

    public static final String CHANNEL_TYPE_OTHER = "other";


    /**
     * state of fragment
     */
    public static final int STATE_FRAGMENT_CREATED = 0;

    /**
     * Fragment states are plain literals from 0 to 5 rather than offsets from a base. CREATED
     * shares 0 with STATE_PLAYER_BASE.
     */
    public static final int STATE_FRAGMENT_DESTROY = 1;

    public static final int STATE_FRAGMENT_PAUSE = 2;

    public static final int STATE_FRAGMENT_RESUME = 3;

    public static final int STATE_FRAGMENT_START = 4;

    public static final int STATE_FRAGMENT_STOP = 5;


    /**
     * flow related
     */
    public static final int EVENT_FLOW_BASE = 8192;

    /**
     * Flow events run from base plus 1 to plus 14, that is 8193 to 8206, with no gaps or repeats.
     */
    public static final int EVENT_FLOW_ON_PLAY = EVENT_FLOW_BASE + 1;               //免流直播 正在播放状态

    public static final int EVENT_FLOW_HIDE_3G_LAYOUT = EVENT_FLOW_BASE + 2;        //免流直播 隐藏流量视图

    public static final int EVENT_FLOW_PROGRAM_NAME_CHANGE = EVENT_FLOW_BASE + 3;   //免流直播 节目名变更

    public static final int EVENT_FLOW_SHOW_CONTROLLER = EVENT_FLOW_BASE + 4;       //免流直播 展示通常控制器

    public static final int EVENT_FLOW_REQUEST_LAYOUT_ERROR = EVENT_FLOW_BASE + 5; //免流直播 请求布局错误

    public static final int EVENT_FLOW_NOT_PLAY = EVENT_FLOW_BASE + 6;

    public static final int EVENT_FLOW_CANNOT_PLAY_ERROR = EVENT_FLOW_BASE + 7;

    public static final int EVENT_FLOW_LOADING_VIDEO = EVENT_FLOW_BASE + 8;

    public static final int EVENT_FLOW_PRE_FAIL = EVENT_FLOW_BASE + 9;

    public static final int EVENT_FLOW_NETWORK_NOT_AVAILABLE = EVENT_FLOW_BASE + 10;

    public static final int EVENT_FLOW_NETWORK_ERROR = EVENT_FLOW_BASE + 11;

    public static final int EVENT_FLOW_RESULT_ERROR = EVENT_FLOW_BASE + 12;

    public static final int EVENT_FLOW_RESULT_NOT_UPDATE = EVENT_FLOW_BASE + 13;

    /**
     * This is the last flow offset, 14 (value 8206). It is distinct from HIDE_3G_LAYOUT at offset
     * 2, so a show and a hide can be told apart.
     */
    public static final int EVENT_FLOW_SHOW_3G_LAYOUT = EVENT_FLOW_BASE + 14;

}
