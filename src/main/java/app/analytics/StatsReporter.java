/*
 * Static front end over the Agnes tracker singleton; init sets it up with a hardware type, an area
 * and the Android context. Plain events go through reportEvent, which uses buildEvent to attach
 * each event to a shared, lazily created App (or to one of its widgets), copies the caller's
 * properties and adds the auid. Video plays reuse one cached VideoPlay that createVideoPlay fills
 * in. Callers then pass it to reportVideoPlay, reportVideoPlayStats or reportVideoPlayCde, and the
 * last two add more fields before sending.
 */
package app.analytics;

import android.content.Context;
import android.text.TextUtils;

import app.util.DebugLog;
import app.util.UserPrefs;

import com.syrenix.app.SyreNixApplication;
import com.letv.android.client.LetvSDK;
import com.letv.business.flow.album.model.AlbumPlayInfo;
import com.letv.core.config.LetvConfig;
import com.letv.core.utils.LetvSDKUtils;
import com.letv.tracker2.agnes.Agnes;
import com.letv.tracker2.agnes.App;
import com.letv.tracker2.agnes.Event;
import com.letv.tracker2.agnes.VideoPlay;
import com.letv.tracker2.agnes.Widget;
import com.letv.tracker2.enums.Area;
import com.letv.tracker2.enums.EventType;
import com.letv.tracker2.enums.HwType;
import com.letv.tracker2.enums.Key;
import com.letv.tracker2.enums.LeUIApp;
import com.letv.tracker2.enums.PlayType;

import java.util.Map;

public class StatsReporter {

    public static final String EVENT_CODE_001 = "001";
    public static final String EVENT_CODE_002 = "002";
    public static final String EVENT_CODE_033 = "033";
    public static final String EVENT_CODE_023 = "023";

    public static final String EVENT_CODE_022 = "022";

    public static final String EVENT_CODE_042 = "042";

    private static final String APP_NAME = "LeDimension_android";
    private static final String AUID_KEY = "auid";

    /**
     * VideoPlay缓存
     */
    private static VideoPlay cachedVideoPlay = null;

    /**
     * Set once by getApp and never reset afterwards.
     */
    public static App app = null;

    /**
     * 报告env
     */
    public static void reportEnvironment() {
        Agnes.getInstance().reportEnv();
    }

    /**
     * 获取App实例
     */
    private static App getApp() {
        Agnes inst = Agnes.getInstance();
        // Uses the predefined LeUIApp constant when one exists for the name, and otherwise
        // registers the App by its plain string name.
        if (app == null) {
            if (LeUIApp.isExsited(APP_NAME)) {
                app = inst.getApp(LeUIApp.valueOf(APP_NAME));
            } else {
                app = inst.getApp(APP_NAME);
            }
        }
        // Runs on every call, not only on first creation, so the reported version follows the
        // current application version.
        String versionName = SyreNixApplication.getInstance().getVersionName();
        app.getVersion().setVersion(versionName);
        return app;
    }

    /**
     * 创建事件
     */
    private static Event buildEvent(String widgetName, Object eventType,
                                    Map<String, String> eventProps) throws Exception {

        Event event;
        // A null or empty widget name attaches the event directly to the App instead of to a
        // widget.
        if (!TextUtils.isEmpty(widgetName)) {
            Widget widget = getApp().createWidget(widgetName);

            if (eventType instanceof EventType) {
                event = widget.createEvent((EventType) eventType);
            } else if (eventType instanceof String) {
                event = widget.createEvent((String) eventType);
            } else {
                // Any other eventType, null included, ends here; reportEvent catches this
                // exception and only logs it.
                throw new Exception("not support Event Type");
            }

        } else {
            if (eventType instanceof EventType) {
                event = getApp().createEvent((EventType) eventType);
            } else if (eventType instanceof String) {
                event = getApp().createEvent((String) eventType);
            } else {
                throw new Exception("not support Event Type");
            }
        }

        if (eventProps != null && !eventProps.isEmpty()) {
            for (Map.Entry<String, String> entry : eventProps.entrySet()) {
                Key key = null;
                try {
                    // Key.valueOf throws for a name that has no matching constant, which leaves
                    // key null.
                    key = Key.valueOf(entry.getKey());
                } catch (Exception e) {
                    // not a predefined key, added by name below
                }

                if (key != null) {
                    event.addProp(key, entry.getValue());
                } else {
                    event.addProp(entry.getKey(), entry.getValue());
                }
            }
        }
        // Added after the caller's properties, so the event carries an auid even when eventProps
        // is null or empty.
        event.addProp(Key.auid, StatsHelper.getAuid(SyreNixApplication.getInstance()));

        return event;
    }

    /**
     * 统计初始化
     */
    public static void init(Context context) {
        // Only this call passes the hardware type and area; every other method here calls the
        // no-argument getInstance.
        Agnes.getInstance(HwType.PHONE_COMMON, Area.CN).setContext(context);
        if (UserPrefs.isServerDebug()) {
            Agnes.getInstance().getConfig().enableLog();
        }
    }

    /**
     * 上报事件,eventType可为String或EventType
     */
    public static void reportEvent(String widgetName, Object eventType,
                                   Map<String, String> eventProps) {
        // Errors from building or reporting are printed and logged rather than thrown, so a failed
        // event is dropped and the caller goes on.
        try {
            Event event = buildEvent(widgetName, eventType, eventProps);
            Agnes.getInstance().report(event);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.error("upload event exception:" + e.getMessage());
        }

    }

    public static void reportEventType(Object eventType) {
        reportEvent(null, eventType, null);
    }

    public static void reportEventWithProps(Object eventType, Map<String, String> eventProps) {
        reportEvent(null, eventType, eventProps);
    }

    public static void reportWidgetEvent(String widgetName, EventType eventType) {
        reportEvent(widgetName, eventType, null);
    }

    public static String getAgnesVersion() {
        return Agnes.getInstance().getVersion();
    }

    public static void playMusic(Map<String, String> eventProps, Map<String, String> playProps) {
        getApp().createMusicPlay();
    }


    /**
     * 创建视频播放，缓存的实例为空或drmProtect为true时重新创建
     */

    public static VideoPlay createVideoPlay(long channelId, long albumId, long subjectId, String url, String volume, long playTime, 
			int loadTime, boolean drmProtect) {
		// A new VideoPlay is created on the first call and on every DRM-protected call; otherwise
		// the cached one is reused.
		if (cachedVideoPlay == null || drmProtect) {
			cachedVideoPlay = getApp().createVideoPlay();
		}

		// These setters run on every call, so each reuse replaces the type, network, product code,
		// auid, ids, url, bit stream and push values.
		cachedVideoPlay.setType(PlayType.OnDemand);
		cachedVideoPlay.setNetworkModel(StatsHelper.getNetworkModel(SyreNixApplication
				.getInstance()));
		cachedVideoPlay.setProductCode(LetvConfig
				.getPcode(SyreNixApplication.getInstance()
						.getApplicationContext()));
		cachedVideoPlay.setAuid(StatsHelper.getAuid(SyreNixApplication
				.getInstance()));
		cachedVideoPlay.setChannelId(String.valueOf(channelId));
		cachedVideoPlay.setAlbumId(String.valueOf(albumId));
		cachedVideoPlay.setSubjectId(String.valueOf(subjectId));
		cachedVideoPlay.setUrl(url);

		cachedVideoPlay.setBitStream(volume);
		cachedVideoPlay.setPush(String.valueOf(LetvSDK
				.getPushType()));
		// A zero playTime skips the setter, leaving whatever length the cached instance already
		// had; the int cast keeps only the low 32 bits of larger values.
		if (playTime != 0) {
			// 统计，视频总时长
			cachedVideoPlay.setVideoLength((int) playTime);
		}
		// 统计，影片播放方式
		cachedVideoPlay.setInvokePlayType(String.valueOf(loadTime));
		return cachedVideoPlay;
    }

    public static void reportVideoPlay(VideoPlay play) {

        // Sends the play as it stands, with no extra properties.
        Agnes.getInstance().report(play);
    }

    public static void reportVideoPlayStats(VideoPlay play, AlbumPlayInfo albumPlayInfo) {

        play.addProp("type3", "0");

        play.addProp("type7", StatsHelper.formatTime(albumPlayInfo.albumPayConsumeTime));// 计费耗时

        play.addProp("type8", StatsHelper.formatTime(albumPlayInfo.mAdsJoinTime));// 广告插入耗时

        play.addProp("type9", StatsHelper.formatTime(albumPlayInfo.getRealUrlConsumeTime));// 获取真实地址耗时

        play.addProp("type10", StatsHelper.formatTime(albumPlayInfo.mTotalConsumeTime));// 总耗时

        play.addProp("type12", StatsHelper.formatTime(albumPlayInfo.mAdsToalTime));// 广告时长

        play.addProp("type13", StatsHelper.formatTime(albumPlayInfo.mAdCount > 0 ? albumPlayInfo.mAdsLoadConsumeTime
                : albumPlayInfo.mVideoLoadConsumeTime));// 有广告时为广告加载耗时，否则为视频加载耗时

        play.addProp("type14", StatsHelper.formatTime(albumPlayInfo.mVideoLoadConsumeTime));// 视频加载耗时

        // Billing time minus ad join time; for example 500 and 200 give 300, and the result is
        // negative when ad join time is larger.
        play.addProp("type15", StatsHelper.formatTime(albumPlayInfo.albumPayConsumeTime - albumPlayInfo.mAdsJoinTime));

        play.addProp("playerType", "0");

        try {
            // Keeps the text after the marker; for example "a?vsend=xyz" splits into "a?" and
            // "xyz". If the marker is missing, index 1 is out of bounds; that exception and any
            // null field are caught, and both optional properties are skipped when the first one
            // fails.
            String[] playUrl = albumPlayInfo.mVideoSend.split("vsend=");
            play.addProp("videoSend", playUrl[1]);
            String[] vformat = albumPlayInfo.mVformat.split("vformat=");
            play.addProp("videoFormat", vformat[1]);
        } catch (Exception e) {
            DebugLog.error(e.getMessage());
        }

        // Sent even when the videoSend or videoFormat extraction failed.
        Agnes.getInstance().report(play);
    }

    /**
     * 上报cde播放信息
     */
    public static void reportVideoPlayCde(VideoPlay play) {
        // Adds the app id and the CDE service version to the play before sending it.
        play.setCdeAppId(LetvConfig.getAppId());
        play.setCdeVersion(LetvSDKUtils.getCdeHelper(SyreNixApplication.getInstance())
                .getServiceVersion());
        Agnes.getInstance().report(play);
    }
}
