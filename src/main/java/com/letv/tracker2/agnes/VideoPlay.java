/*
 * Holds the state of one video play and turns it into PlayRequest messages. Setters fill the
 * fields map, addProp fills the props map, and the step methods (pause, resume, cancel, finish and
 * so on) overwrite a single current action and position. bldMsg reads all of them at the time of
 * the call, so only the latest step is reported. Every message of one instance shares the play id
 * generated at construction.
 */
package com.letv.tracker2.agnes;

import com.letv.tracker.msg.bean.Version;
import com.letv.tracker.msg.proto.PlayRequestProto.PlayRequest;
import com.letv.tracker2.enums.NetworkModel;
import com.letv.tracker2.enums.PlayStart;
import com.letv.tracker2.enums.PlayType;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * One play of a video: what is played and how (the set* fields), and the step it reached
 * (init, mid-start, pause at, resume at, stream switch, finish, cancel at). Each report carries
 * the fields and the last step.
 */
public class VideoPlay {

    private final String appId;
    private final String runId;
    private final Version version;
    private final String playId = UUID.randomUUID().toString().replace("-", "");
    private final Map<String, String> fields = new LinkedHashMap<String, String>();
    private final Map<String, String> props = new LinkedHashMap<String, String>();
    /**
     * Before any step, messages report action "init" and, since position is -1, no position.
     */
    private String action = "init";
    private long position = -1;

    VideoPlay(String appId, String runId, Version version) {
        this.appId = appId;
        this.runId = runId;
        this.version = version;
    }

    private void set(String key, String value) {
        // Null becomes "", so a cleared field is still sent with an empty value; setting a key
        // again replaces the value but keeps its place.
        fields.put(key, value == null ? "" : value);
    }

    private void step(String action, long position) {
        this.action = action;
        this.position = position;
    }

    /**
     * type must not be null, since name() is called on it; setNetworkModel, by contrast, turns
     * null into an empty value.
     */
    public void setType(PlayType type) {
        set("play_type", type.name());
    }

    public void setNetworkModel(NetworkModel model) {
        set("network", model == null ? null : model.name());
    }

    public void setProductCode(String productCode) {
        set("product_code", productCode);
    }

    public void setAuid(String auid) {
        set("auid", auid);
    }

    public void setChannelId(String channelId) {
        set("channel_id", channelId);
    }

    public void setAlbumId(String albumId) {
        set("album_id", albumId);
    }

    public void setSubjectId(String subjectId) {
        set("subject_id", subjectId);
    }

    public void setUrl(String url) {
        set("url", url);
    }

    public void setBitStream(String bitStream) {
        set("bit_stream", bitStream);
    }

    public void setPush(String push) {
        set("push", push);
    }

    public void setVideoLength(int videoLength) {
        set("video_length", String.valueOf(videoLength));
    }

    public void setInvokePlayType(String invokePlayType) {
        set("invoke_play_type", invokePlayType);
    }

    public void setCdeAppId(String cdeAppId) {
        set("cde_app_id", cdeAppId);
    }

    public void setCdeVersion(String cdeVersion) {
        set("cde_version", cdeVersion);
    }

    public void addProp(String key, String value) {
        props.put(key, value == null ? "" : value);
    }

    /** The play moves to another stream. */
    public void switchBitStream(String bitStream) {
        setBitStream(bitStream);
        // Keeps the last position, so a switch after pause(5000) reports action "switch" with
        // position 5000.
        step("switch", position);
    }

    /** The play starts anew in the middle of the video (after a stream switch). */
    public void midstartInit() {
        step("midstart_init", position);
    }

    /** It plays on from position. */
    public void midPlay(long position, PlayStart start) {
        set("play_start", start.name());
        // start must not be null; its name is stored as "play_start" and stays in every later
        // message.
        step("midplay", position);
    }

    public void pause(long position) {
        step("pause", position);
    }

    public void resume(long position) {
        step("resume", position);
    }

    /** The user left the video at position before its end. */
    public void cancel(long position) {
        step("cancel", position);
    }

    /** The video played to its end. */
    public void finish() {
        // finish and midstartInit keep the previous position too, so with no earlier position the
        // message has none.
        step("finish", position);
    }

    public PlayRequest bldMsg() {
        PlayRequest msg = new PlayRequest(appId, runId, System.currentTimeMillis(), playId);
        msg.addProp("action", action);
        // -1 marks "no position yet"; a position of 0 is still sent.
        if (position >= 0) {
            msg.addProp("position", String.valueOf(position));
        }
        if (version.hasRequiredFields()) {
            msg.addProp("app_version", version.getVersion());
        }
        // Order in the message: action, position, app_version, then fields in first-set order,
        // then own properties; a property sharing a field's key appears twice.
        for (Map.Entry<String, String> e : fields.entrySet()) {
            msg.addProp(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, String> e : props.entrySet()) {
            msg.addProp(e.getKey(), e.getValue());
        }
        return msg;
    }
}
