/*
 * Process-wide entry point for tracking reports. One lazily created instance holds the hardware
 * type, the service area or carrier, a Configuration, an Environment, a cache of App objects and a
 * MessageProcessor thread that its constructor starts. Callers get it through getInstance, call
 * setContext to supply storage paths and device info, then pass App, Event, Widget, VideoPlay,
 * MusicPlay or Batch objects to report. Each report builds a protobuf request from the object,
 * wraps it with the configuration's extension value and posts it to the processor's handler. The
 * first report also posts the environment and starts the configuration thread. Reports and
 * setContext are refused when neither an area nor a carrier was given.
 */
package com.letv.tracker2.agnes;

import android.content.Context;
import android.util.Log;

import com.letv.tracker.error.TrackerException;
import com.letv.tracker.msg.proto.AppRequestProto;
import com.letv.tracker.msg.proto.BatchRequestProto;
import com.letv.tracker.msg.proto.EventRequestProto;
import com.letv.tracker.msg.proto.MusicPlayRequestProto;
import com.letv.tracker.msg.proto.PlayRequestProto;
import com.letv.tracker.msg.proto.WidgetRequestProto;
import com.letv.tracker.msg.sbean.Message;
import com.letv.tracker.util.TrackerLog;
import com.letv.tracker2.enums.AppType;
import com.letv.tracker2.enums.Area;
import com.letv.tracker2.enums.CrOpr;
import com.letv.tracker2.enums.HwType;
import com.letv.tracker2.enums.LeUIApp;
import com.letv.tracker2.enums.MsgType;

import java.util.Map;
import java.util.TreeMap;

/**
 * 上报入口，通过静态方法创建单例，按硬件类型、区域或运营商配置参数
 */

public final class Agnes {

    private static final String TAG = "AgnesTracker_Agnes";

    private static final String REC_FAILED = "Failed to record message to file : ";

    private static final String PUT_FAILED = "Failed to send msgque, save file : ";

    private MessageProcessor messageProcessor;

    /**
     * False until the first report of any type passes the area-or-carrier check; that report flips
     * it, so the environment is posted and the configuration thread is started only once per
     * instance.
     */
    private boolean RptEnv = false;

    /**
     * Cache of App objects keyed by the argument given to getApp. It is a TreeMap, so iteration
     * runs in ascending key order, and getPlaySDK relies on that order to pick its App.
     */
    private Map<String, App> appList = new TreeMap<String, App>();

    private Configuration conf;

    private HwType hwtype; // 系统的硬件类型

    private Area area; // 系统所属的服务区域

    public Configuration getConf() {
        return conf;
    }

    public HwType getHwtype() {
        return hwtype;
    }

    public Area getArea() {
        return area;
    }

    public void setArea(Area area) {
        this.area = area;
    }

    /**
     * Default setup is phone hardware, China area and no carrier. Area URLs are built before the
     * Configuration exists, and the processor thread is started last, after conf and env are set,
     * since every later post goes through it.
     */
    private Agnes() {
        hwtype = HwType.PHONE_COMMON;
        area = Area.CN;
        Area.buildUrls();
        conf = new Configuration();

        Log.i(TAG, "agens ctor no parameters,hwtype:" + hwtype.gethwname() + ",area:" + area.getAreaId());
        env = new Environment();

        messageProcessor = new MessageProcessor();
        messageProcessor.start();
    }

    /**
     * 按硬件类型和服务区域创建实例
     * 
     * @param hwtype
     * @param area
     */

    private Agnes(HwType hwtype, Area area) {
        // Area may be null here. If it is, copr is also unset on this path, so setContext and
        // every report method refuse to run.
        this.hwtype = hwtype;
        this.area = area;
        Area.buildUrls();
        conf = new Configuration();
        Log.i(TAG, "agnes ctor,hwtype:" + hwtype.gethwname() + ",area:" + (area == null ? null : area.getAreaId()));

        env = new Environment();

        messageProcessor = new MessageProcessor();
        messageProcessor.start();
    }

    // 运营商
    private CrOpr copr;

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    private String region = "";

    public CrOpr getCopr() {
        return copr;
    }

    /**
     * Carrier variant: area stays null, so the carrier alone satisfies the area-or-carrier check,
     * and carrier URLs are built instead of area URLs.
     */
    private Agnes(HwType hwtype, CrOpr copr) {
        // 按硬件类型和运营商创建实例
        this.hwtype = hwtype;
        this.copr = copr;
        CrOpr.buildUrls();
        conf = new Configuration();
        Log.i(TAG, "agnes ctor,hwtype:" + hwtype.gethwname() + ",area:" + (copr == null ? null : copr.getOprId()));

        env = new Environment();

        messageProcessor = new MessageProcessor();
        messageProcessor.start();
    }

    /**
     * 消息发送条件：0 按网络可用发送全部消息；非0 中低优先级消息只在WIFI或有线网络下发送
     */
    private int sendCond = 0;

    public void setSendCond(int sendCond) {
        this.sendCond = sendCond;
    }

    public Configuration getConfig() {
        return conf;
    }

    private Environment env;

    public Environment getEnv() {
        return env;
    }

    public boolean canSendHigh() {
        return env.getNetwork().isNetworkAvaiable();
    }

    /**
     * Medium priority: with sendCond 0 it follows canSendHigh, so any usable network counts.
     * Otherwise only Wi-Fi or Ethernet counts, so a mobile-only connection returns false.
     */
    public boolean canSendMedium() {
        if (sendCond == 0) {
            return canSendHigh();
        } else {
            return env.getNetwork().isWifiConnected() || env.getNetwork().isEthernetConnected();
        }
    }

    /**
     * Same rule as canSendMedium, so low and medium priority messages always get the same answer.
     */
    public boolean canSendLow() {
        if (sendCond == 0) {
            return canSendHigh();
        } else {
            return env.getNetwork().isWifiConnected() || env.getNetwork().isEthernetConnected();
        }
    }

    /**
     * Posts env on channel 0 with both arguments zero. If posting throws TrackerException, env is
     * marked as reported and written to local storage with argument 0 instead. A failure while
     * saving is only logged.
     */
    public void reportEnv() {
        try {
            messageProcessor.mHandler.obtainMessage(0, 0, 0, env).sendToTarget();
        } catch (TrackerException tex) {
            TrackerLog.error(TAG, "Env", PUT_FAILED, tex);
            try {
                if (env.isReported() == false) {
                    env.setReported(true);
                }

                env.saveToLocal(0);
            } catch (TrackerException t) {
                TrackerLog.error(TAG, "Env", REC_FAILED, t);
            }
        }

    }

    /**
     * @param type
     *            队列优先级：0 高，1 中，2 低；-2 不发送但视为成功，-1 及其它值视为失败
     * @param copr
     *            扩展信息
     * @param message
     * @return 是否已交给处理线程
     */
    private boolean sendMessage(int type, int copr, Message message) {
        // Handler message code is the priority, with arg1 and arg2 zero. Any exception while
        // posting is logged and turns the result false, so the report methods can fall back.
        boolean ret = true;
        switch (type) {
        case -2:
            break;
        case -1:
            ret = false;
            break;
        case 0:
            try {
                messageProcessor.mHandler.obtainMessage(0, 0, 0, message).sendToTarget();

            } catch (Exception e) {
                TrackerLog.error(TAG, "HighMsg", PUT_FAILED, e);
                ret = false;
            }
            break;
        case 1:

            try {
                if (messageProcessor == null) {
                    TrackerLog.log(TAG, "", "procTr is null");
                }

                messageProcessor.mHandler.obtainMessage(1, 0, 0, message).sendToTarget();
            } catch (Exception e) {

                TrackerLog.error(TAG, "MediumQueue", PUT_FAILED, e);
                ret = false;
            }
            break;
        case 2:
            try {

                messageProcessor.mHandler.obtainMessage(2, 0, 0, message).sendToTarget();
            } catch (Exception e) {

                TrackerLog.error(TAG, "LowQueue", PUT_FAILED, e);
                ret = false;
            }
            break;
        default:
            ret = false;
            break;
        }

        return ret;
    }

    /**
     * Volatile so that the double-checked locking in each getInstance overload publishes a fully
     * constructed instance to other threads.
     */
    private static volatile Agnes ins;

    /**
     * 使用默认硬件类型和区域创建单例
     */

    public static Agnes getInstance() {
        // Only the first getInstance call, of any overload, decides the setup; later calls return
        // the existing instance whatever their arguments. For example, after getInstance() has
        // run, getInstance(hwtype, area) still returns the PHONE_COMMON/CN instance.
        if (ins == null) {
            synchronized (Agnes.class) {
                if (ins == null) {
                    ins = new Agnes();
                }
            }
        }
        return ins;
    }

    /**
     * 按硬件类型和服务区域创建单例
     * 
     * @param hwtype
     * @param area
     * @return
     */

    public static Agnes getInstance(HwType hwtype, Area area) {
        if (ins == null) {
            synchronized (Agnes.class) {
                if (ins == null) {
                    ins = new Agnes(hwtype, area);
                }
            }
        }
        return ins;
    }

    /**
     * 按硬件类型和运营商创建单例
     * 
     * @param hwtype
     * @param copr
     * @return
     */

    public static Agnes getInstance(HwType hwtype, CrOpr copr) {
        if (ins == null) {
            synchronized (Agnes.class) {
                if (ins == null) {
                    ins = new Agnes(hwtype, copr);
                }
            }
        }
        return ins;
    }

    /**
     * 
     * @param context
     */
    public void setContext(Context context) {
        // Same guard as every report method: at least one of area or carrier must be set,
        // otherwise the call only logs.
        if (area == null && copr == null) {
            Log.i(TAG, "error,setContext:not pass area/operator when create agnes exit");
        } else {
            try {
                // The canonical paths of the app's files and cache directories become the local
                // and cache storage roots. getCanonicalPath can throw IOException, which is caught
                // below together with everything else in this block.
                conf.setLocalPath(context.getFilesDir().getCanonicalPath());
                conf.setCachePath(context.getCacheDir().getCanonicalPath());
                conf.getExtInfo(context);
                env.init(context);

                // Once configuration and environment are initialised, posts a message with no
                // payload on channel 0, with arg1 set to 3.
                messageProcessor.mHandler.obtainMessage(0, 3, 0, null).sendToTarget();

                Log.i(TAG, "setContext:" + context.getFilesDir().getCanonicalPath());
            } catch (Exception ex) {
                Log.e(TAG, "setContext error:" + ex.getMessage());
            }
        }
    }

    public String getVersion() {
        return conf.getAgnesVersion();
    }

    /**
     * 按appId返回App实例，不存在时创建并缓存
     * 
     * @param appId
     * @return
     */

    public synchronized App getApp(String appId) {
        // Returns the cached App for appId, or creates and caches one; synchronized so concurrent
        // callers share one App per key. The key is the raw argument, while the new App's own id
        // carries an ERR: prefix when the string matches a predefined app id.
        App app = null;
        if (appList.containsKey(appId)) {
            app = appList.get(appId);
        } else {
            app = new App(appId);
            appList.put(appId, app);
        }
        return app;
    }

    /**
     * 
     * @param appType
     * @return
     */
    public synchronized App getApp(AppType appType) {
        // Shares the map with the string overload, keyed by the type's app id. So whichever of
        // getApp(type) and getApp(type.getAppId()) runs first creates the object that both return
        // afterwards.
        App app = null;
        String appId = appType.getAppId();
        if (appList.containsKey(appId)) {
            app = appList.get(appId);
        } else {
            app = new App(appType);
            appList.put(appId, app);
        }
        return app;
    }

    public synchronized App getApp(LeUIApp lelaunch) {
        App app = null;
        // Keyed by the LeUIApp id in the same shared map, with the same first-caller-creates rule.
        String appId = lelaunch.getId();
        if (appList.containsKey(appId)) {
            app = appList.get(appId);
        } else {
            app = new App(lelaunch);
            appList.put(appId, app);
        }
        return app;
    }

    private PlaySDK playSDK;

    public synchronized PlaySDK getPlaySDK() {
        // Built once from the first App in key order and then cached; it stays null while no App
        // exists. With apps "b" and "a" cached, the SDK takes app "a"'s id, run id and version.
        // Apps added later do not change it.
        if (playSDK == null && !appList.isEmpty()) {
            // 使用第一个App的信息创建
            for (Map.Entry<String, App> entry : appList.entrySet()) {
                App app = entry.getValue();
                playSDK = new PlaySDK(app.getId(), app.getRunId(), app.getVersion());
                break;
            }
        }
        return playSDK;
    }

    /**
     * 上报App消息
     * @param app
     */
    public void report(App app) {
        // Refused unless an area or a carrier was set when the instance was created.
        if (area == null && copr == null) {
            Log.i(TAG, "error,report app:not pass area/oprator when create agnes exit");
        } else {
            // The first report of any type posts the environment and starts the configuration
            // thread. The flag is set right after, so later reports of every type skip this step.
            if (!RptEnv) {
                reportEnv();
                RptEnv = true;
                conf.startConfigThread();
            }
            if (app != null) {
                // 更新设备IMEI、IMEI2信息
                env.refreshIMEIInfo();

                // bldMsg drains the App's pending state and returns null when nothing changed; in
                // that case nothing is sent.
                AppRequestProto.AppRequest ar = app.bldMsg();
                if (ar != null) {
                    // The configuration's extension value goes into the wrapper message; this
                    // local shadows the copr field.
                    int copr = conf.getExt();
                    com.letv.tracker.msg.sbean.App m = new com.letv.tracker.msg.sbean.App(copr, ar);
                    // APP消息为中优先级消息
                    if (sendMessage(1, copr, m) == false) {
                        // If posting on the medium channel failed, the message is posted once more
                        // with arg1 1 and the MsgType ordinal in arg2. Without a handler, it is
                        // saved locally with argument 1.
                        if (messageProcessor.mHandler != null) {
                            try {
                                messageProcessor.mHandler.obtainMessage(1,
                                        1, MsgType.App.ordinal(), m).sendToTarget();
                            } catch (Exception e) {
                                TrackerLog.error(TAG, "App", REC_FAILED + ar.getAppId() + "," + e.getMessage());

                            }
                        } else {
                            m.saveToLocal(1);
                        }
                    }
                }
            }
        }

    }

    /**
     * 上报Event消息
     * @param event
     */
    public void report(Event event) {
        if (area == null && copr == null) {
            Log.i(TAG, "error,report event:not pass area/operator when create agnes exit");
        } else {
            if (!RptEnv) {
                reportEnv();
                RptEnv = true;
                conf.startConfigThread();
            }
            if (event != null) {
                // 更新设备IMEI、IMEI2信息
                env.refreshIMEIInfo();

                // Same flow as report(App): build, wrap with the extension value, post on the
                // medium channel, then a typed retry with MsgType.Event, or a local save.
                EventRequestProto.EventRequest ar = event.bldMsg();
                if (ar != null) {
                    int copr = conf.getExt();
                    com.letv.tracker.msg.sbean.Event m = new com.letv.tracker.msg.sbean.Event(copr, ar);
                    if (sendMessage(1, copr, m) == false) {
                        if (messageProcessor.mHandler != null) {
                            try {
                                messageProcessor.mHandler.obtainMessage(1,
                                        1, MsgType.Event.ordinal(), m).sendToTarget();
                            } catch (Exception e) {
                                TrackerLog.error(TAG, "Widget", REC_FAILED + ar.getEventId() + e.getMessage());
                            }
                        } else {
                            m.saveToLocal(1);
                        }
                    }
                }
            }
        }

    }

    /**
     * 上报Widget消息
     * @param widget
     */

    public void report(Widget widget) {
        if (area == null && copr == null) {
            Log.i(TAG, "error,report widget:not pass area/operator when create agnes exit");
        } else {
            if (!RptEnv) {
                reportEnv();
                RptEnv = true;
                conf.startConfigThread();
            }
            if (widget != null) {
                // 更新设备IMEI、IMEI2信息
                env.refreshIMEIInfo();

                // Same medium-channel flow, with MsgType.Widget for the retry.
                WidgetRequestProto.WidgetRequest ar = widget.bldMsg();
                if (ar != null) {
                    int copr = conf.getExt();
                    com.letv.tracker.msg.sbean.Widget m = new com.letv.tracker.msg.sbean.Widget(copr, ar);
                    if (sendMessage(1, copr, m) == false) {
                        if (messageProcessor.mHandler != null) {
                            try {
                                messageProcessor.mHandler.obtainMessage(1,
                                        1, MsgType.Widget.ordinal(), m).sendToTarget();
                            } catch (Exception e) {
                                TrackerLog.error(TAG, "Widget", REC_FAILED + ar.getWidgetId() + e.getMessage());
                            }
                        } else {
                            m.saveToLocal(1);
                        }
                    }
                }
            }
        }
    }

    /**
     * 上报视频播放消息
     * @param play
     */
    public void report(VideoPlay play) {
        if (area == null && copr == null) {
            Log.i(TAG, "error,report VideoPlay:not pass area/operator when create agnes exit");
        } else {
            if (!RptEnv) {
                reportEnv();
                RptEnv = true;
                conf.startConfigThread();
            }
            if (play != null) {
                // 更新设备IMEI、IMEI2信息
                env.refreshIMEIInfo();

                // Same medium-channel flow, with MsgType.VideoPlay for the retry.
                PlayRequestProto.PlayRequest ar = play.bldMsg();
                if (ar != null) {
                    int copr = conf.getExt();
                    com.letv.tracker.msg.sbean.VideoPlay m = new com.letv.tracker.msg.sbean.VideoPlay(copr, ar);
                    if (sendMessage(1, copr, m) == false) {
                        if (messageProcessor.mHandler != null) {
                            try {
                                messageProcessor.mHandler.obtainMessage(1,
                                        1, MsgType.VideoPlay.ordinal(), m).sendToTarget();
                            } catch (Exception e) {
                                TrackerLog.error(TAG, "Widget", REC_FAILED + ar.getPlayId() + e.getMessage());
                            }
                        } else {
                            m.saveToLocal(1);
                        }

                    }
                }
            }
        }
    }

    /**
     * @param play
     */
    public void report(MusicPlay play) {
        if (area == null && copr == null) {
            Log.i(TAG, "error,report MusicPlay:not pass area/operator when create agnes exit");
        } else {
            if (!RptEnv) {
                reportEnv();
                RptEnv = true;
                conf.startConfigThread();
            }
            if (play != null) {
                // 更新设备IMEI、IMEI2信息
                env.refreshIMEIInfo();

                // Same medium-channel flow, with MsgType.MusicPlay for the retry.
                MusicPlayRequestProto.MusicPlayRequest ar = play.bldMsg();
                if (ar != null) {
                    int copr = conf.getExt();
                    com.letv.tracker.msg.sbean.MusicPlay m = new com.letv.tracker.msg.sbean.MusicPlay(copr, ar);
                    if (sendMessage(1, copr, m) == false) {
                        if (messageProcessor.mHandler != null) {
                            try {
                                messageProcessor.mHandler.obtainMessage(1,
                                        1, MsgType.MusicPlay.ordinal(), m).sendToTarget();
                            } catch (Exception e) {
                                TrackerLog.error(TAG, "Widget", REC_FAILED + ar.getPlayId() + e.getMessage());
                            }
                        } else {
                            m.saveToLocal(1);
                        }

                    }
                }
            }
        }

    }

    /**
     * @param batch
     */
    public void report(Batch batch) {
        if (area == null && copr == null) {
            Log.i(TAG, "error,report Batch:not pass area/operator when create agnes exit");
        } else {
            if (!RptEnv) {
                reportEnv();
                RptEnv = true;
                conf.startConfigThread();
            }
            if (batch != null) {
                // 更新设备IMEI、IMEI2信息
                env.refreshIMEIInfo();

                // Same medium-channel flow, with MsgType.Batch for the retry. The logged
                // identifier on failure is the batch's current time.
                BatchRequestProto.BatchRequest ar = batch.bldMsg();
                if (ar != null) {
                    int copr = conf.getExt();
                    com.letv.tracker.msg.sbean.Batch m = new com.letv.tracker.msg.sbean.Batch(copr, ar);
                    if (sendMessage(1, copr, m) == false) {
                        if (messageProcessor.mHandler != null) {
                            try {
                                messageProcessor.mHandler.obtainMessage(1,
                                        1, MsgType.Batch.ordinal(), m).sendToTarget();
                            } catch (Exception e) {
                                TrackerLog.error(TAG, "Batch", REC_FAILED + ar.getCurrentTime() + e.getMessage());
                            }
                        } else {
                            m.saveToLocal(1);
                        }

                    }
                }
            }
        }
    }

    /**
     * 通知处理线程发送待发消息
     */
    public void sendMessage() {
        try {
            // Posts a message with no payload on channel 0, with arg1 set to 2. Failures are only
            // logged, and nothing is returned to the caller.
            messageProcessor.mHandler.obtainMessage(0, 2, 0, null).sendToTarget();
        } catch (Exception e) {
            TrackerLog.error(TAG, "sendMessage", "sendMessage error:" + e.getMessage());

        }
    }

    public String getHardwareType() {
        // 手机为phone，TV为TV，其他为空串
        String hardwareType = "";
        // Checked in order, so a type for which both isPhone and isTV hold yields "phone".
        if (hwtype.isPhone()) {
            hardwareType = "phone";
        } else if (hwtype.isTV()) {
            hardwareType = "TV";
        }
        return hardwareType;
    }
}
