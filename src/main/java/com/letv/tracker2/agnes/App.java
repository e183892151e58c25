/*
 * Holds one application's reporting state between reports: a fixed id, a random run id, a creation
 * timestamp, a Version, and the pending user id, app store, properties and actions. Setters and
 * action methods only record changes. bldMsg drains them into a single AppRequest, clears them,
 * and returns null if nothing changed. Event, Widget, VideoPlay and MusicPlay objects created here
 * receive the same id, run id and version, so their reports can be tied to this run.
 */
package com.letv.tracker2.agnes;

import com.letv.tracker.msg.RequestBuilder;
import com.letv.tracker.msg.bean.Action;
import com.letv.tracker.msg.bean.Version;
import com.letv.tracker.msg.proto.AppRequestProto;
import com.letv.tracker.msg.proto.CommonMsgProto;
import com.letv.tracker.util.TrackerLog;
import com.letv.tracker2.enums.AppStore;
import com.letv.tracker2.enums.AppType;
import com.letv.tracker2.enums.EventType;
import com.letv.tracker2.enums.Key;
import com.letv.tracker2.enums.LeUIApp;
import com.letv.tracker2.enums.TriggerSourceType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class App {

    private static final String TAG = "AgnesTracker_App";

    private String id;

    private String runId;

    /**
     * Pending flag, true when a non-null user id has been set since the last bldMsg, so the id is
     * sent once per change.
     */
    private boolean userHolder;

    /**
     * Same pending rule for the app store.
     */
    private boolean storeHolder;

    private String userId;

    private AppStore appStore;

    /**
     * Pending key/value properties, cleared by bldMsg. A channel or start source is therefore sent
     * only in the next message after it is set.
     */
    private Map<String, String> props;

    /**
     * Actions recorded since the last bldMsg, kept in call order.
     */
    private List<Action> acts;

    private Version version;
    
    /**
     * Set once at construction and sent as currentTime in every message from this App, so it marks
     * when the App object was created, not when the report happens.
     */
    private long timestamp;

    App(String appid) {
        userHolder = false;
        storeHolder = false;
        props = new HashMap<String, String>();
        acts = new ArrayList<Action>();
        // A string equal to a predefined app id gets an ERR: prefix. For example, if x is a
        // predefined id, getApp("x") yields id "ERR:x". Only the AppType and LeUIApp constructors
        // produce plain predefined ids.
        if (AppType.isExsited(appid) || LeUIApp.isExsited(appid)) {
            version = new Version();
            id = "ERR:" + appid;
            UUID uuid = UUID.randomUUID();
            // Random UUID with its dashes removed, giving 32 hex characters; each App object gets
            // a new one.
            runId = uuid.toString().replace("-", "");
        } else {
            version = new Version();
            id = appid;
            UUID uuid = UUID.randomUUID();
            runId = uuid.toString().replace("-", "");
        }
        timestamp = System.currentTimeMillis();
    }

    App(AppType appType) {
        userHolder = false;
        storeHolder = false;
        props = new HashMap<String, String>();
        acts = new ArrayList<Action>();
        version = new Version();
        id = appType.getAppId();
        UUID uuid = UUID.randomUUID();
        runId = uuid.toString().replace("-", "");
        timestamp = System.currentTimeMillis();
    }

    App(LeUIApp leUIApp) {
        userHolder = false;
        storeHolder = false;
        props = new HashMap<String, String>();
        acts = new ArrayList<Action>();
        version = new Version();
        id = leUIApp.getId();
        UUID uuid = UUID.randomUUID();
        runId = uuid.toString().replace("-", "");
        timestamp = System.currentTimeMillis();
    }

    /**
     * 获取Appid
     */
    public String getId() {
        return id;
    }

    public String getRunId() {
        return runId;
    }

    public Version getVersion() {
        return version;
    }

    /**
     * 设置签名的用户ID，为null时不上报
     * @param userId
     */
    public void setSignedUserId(String userId) {
        // A null id clears the pending flag, so no user id is sent in the next message.
        this.userId = userId;
        if (userId == null) {
            userHolder = false;
        } else {
            userHolder = true;
        }
    }

    /*
     * 获取签名的用户ID
     */
    public String getSignedUserId() {
        return userId;
    }

    /**
     * 设置软件市场
     * @param appStore
     */
    public void setAppStore(AppStore appStore) {
        this.appStore = appStore;
        this.storeHolder = appStore != null;
    }

    public String getAppStore() {
        return appStore == null ? null : appStore.toString();
    }

    /**
     * 设置渠道信息
     * @param channel
     */
    public void setChannel(String channel) {
        if (channel != null) {
            props.put("channel", channel);
        }
    }

    /*
     * 设置启动来源
     */
    public void setStartFrom(String from) {
        if (from != null) {
            props.put("startFrom", from);
        }
    }

    public void setTriggerSource(TriggerSourceType type) {
        props.put("agnes_triggersource", type.getId());
    }

    /**
     * 添加属性值，该属性值放在App消息里面；与预定义Key同名时加"ERR:"前缀
     * @param key
     * @param value
     */
    public void addProp(String key, String value) {
        // A key equal to a predefined Key id is stored as ERR:key, so it cannot override a
        // predefined property. Null values become empty strings, and a repeated key replaces the
        // earlier pending value.
        if (Key.isExsited(key) == false) {
            props.put(key, value == null ? "" : value);
        } else {
            props.put("ERR:" + key, value == null ? "" : value);
        }
    }

    /**
     * Predefined keys are stored unprefixed under their key id.
     */
    public void addProp(Key key, String value) {
        props.put(key.getKeyId(), value == null ? "" : value);
    }

    // 统计属性，键加"stats_"前缀
    public void addStats(String key, String value) {
        // Stats keys get a stats_ prefix. A key matching a predefined Key id becomes
        // ERR:stats_key; for example, a predefined id k is stored as ERR:stats_k.
        if (Key.isExsited(key) == false) {
            props.put("stats_" + key, value == null ? "" : value);
        } else {
            props.put("ERR:stats_" + key, value == null ? "" : value);
        }
    }

    public void addStats(Key key, String value) {
        props.put("stats_" + key.getKeyId(), value == null ? "" : value);
    }

    public Map<String, String> getProps() {
        return props;
    }

    /**
     * 记录run动作
     */
    public void run() {
        Action action = new Action("run");
        acts.add(action);
    }

    /**
     * 记录ready动作
     */
    public void ready() {
        Action action = new Action("ready");
        acts.add(action);
    }

    /**
     * 记录deactive动作
     */
    public void deactive() {
        Action action = new Action("deactive");
        acts.add(action);
    }

    public void deactive(String description) {
        Action action = new Action("deactive");
        action.setDes(description);
        acts.add(action);
    }

    /**
     * 记录exit动作
     */
    public void exit() {
        Action action = new Action("exit");
        acts.add(action);
    }

    public void exit(String description) {
        Action action = new Action("exit");
        action.setDes(description);
        acts.add(action);
    }

    /**
     * 记录login动作并设置用户ID
     * @param userId
     */
    public void login(String userId) {
        Action action = new Action("login");
        action.setDes(userId);
        acts.add(action);
        // Also sets the pending user id, so the next message carries it.
        this.setSignedUserId(userId);
    }

    /**
     * 记录logout动作并清除用户ID
     */
    public void logout() {
        Action action = new Action("logout");
        // Records the current user id in the action, then clears it. A login not yet reported
        // therefore loses its pending userId field, but both actions still go out: login("u"),
        // logout(), then bldMsg gives actions login(u) and logout(u) with no userId.
        action.setDes(this.getSignedUserId());
        acts.add(action);
        this.setSignedUserId(null);
    }

    /**
     * 通过预定义的类型产生一个事件
     * @param eventType
     */
    public Event createEvent(EventType eventType) {
        return new Event(this.id, this.runId, version, eventType);
    }

    /**
     * 通过自定义字符串产生一个事件
     * @param eventKey
     */
    public Event createEvent(String eventKey) {
        // A custom key equal to a predefined event type is prefixed with ERR:.
        if (EventType.isExsited(eventKey) == false) {
            return new Event(this.id, this.runId, version, eventKey);
        } else {
            return new Event(this.id, this.runId, version, "ERR:" + eventKey);
        }
    }

    /**
     * 创建一个Widget
     * @param widgetId
     */
    public Widget createWidget(String widgetId) {
        return new Widget(this.id, this.runId, version, widgetId);
    }

    /**
     * 创建一个视频播放消息
     */

    public VideoPlay createVideoPlay() {
        return new VideoPlay(this.id, this.runId, version);
    }

    /**
     * 创建一个音频播放消息
     */
    public MusicPlay createMusicPlay() {
        return new MusicPlay(this.id, this.runId, version);
    }

    /**
     * 用于在report之前把所有的改变数据都一次性打包。当调用这个函数之后，会将所有的刷新标志位都置回原状；无改变时返回null
     */
    public AppRequestProto.AppRequest bldMsg() {
        AppRequestProto.AppRequest msg = null;

        try {
            AppRequestProto.AppRequest.Builder builder = AppRequestProto.AppRequest.newBuilder();
            boolean refreshed = false;
            // Each pending part is copied into the builder and then reset; refreshed records
            // whether any part was present.
            if (userHolder == true) {
                builder.setUserId(userId);
                userHolder = false;
                refreshed = true;
            }

            if (storeHolder == true) {
                builder.setAppStore(this.getAppStore());
                storeHolder = false;
                refreshed = true;
            }

            if (acts.isEmpty() == false) {
                for (Action a : acts) {
                    builder.addActions(RequestBuilder.buildAction(a));
                }
                acts.clear();
                refreshed = true;
            }

            if (props.isEmpty() == false) {
                for (Map.Entry<String, String> it : props.entrySet()) {
                    CommonMsgProto.CommonMsg.Property.Builder pb = CommonMsgProto.CommonMsg.Property.newBuilder();
                    pb.setKey(it.getKey());
                    pb.setValue(it.getValue());
                    builder.addProps(pb);
                }
                props.clear();
                refreshed = true;
            }

            // A version with its required fields counts as a change. With such a version, every
            // call builds a message even when nothing else is pending.
            if (version.hasRequiredFields()) {
                refreshed = true;
            }

            if (refreshed == true) {
                if (version.hasRequiredFields()) {
                    builder.setAppVersion(RequestBuilder.buildVersion(version));
                }

                // Every built message carries the id, the construction timestamp, and the run id
                // as an app_run_id property. That property is added after the drained props, so it
                // is present even when there were none.
                builder.setCurrentTime(timestamp);
                builder.setAppId(id);
               
                CommonMsgProto.CommonMsg.Property.Builder pb1 = CommonMsgProto.CommonMsg.Property.newBuilder();
                pb1 .setKey("app_run_id");
                pb1 .setValue(runId);
                builder.addProps(pb1);
                
                // Agnes.getInstance() on the next line creates the default PHONE_COMMON/CN
                // instance, and starts its processor, if none exists yet.
                String startId = RequestBuilder.getStartId();
                
                // 添加硬件类型
                String hardwareType = Agnes.getInstance().getHardwareType();
                builder.setStartId(startId);
                builder.setHardwareType(hardwareType);

                msg = builder.build();
                // The finished request is passed through RequestBuilder.addAgnesFields with false,
                // and that result is what gets returned.
                msg = RequestBuilder.addAgnesFields(msg, false);
            }else{
                TrackerLog.log(TAG, "", "app:"+id+",empty message");
            }
        } catch (Exception e) {
            // Any exception is logged and null is returned. Parts already drained above are not
            // restored, so they are lost.
            TrackerLog.error(TAG, "", "failed to build app request", e);
        }

        return msg;
    }
}
