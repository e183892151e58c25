/*
 * Holds up to four variants of one live stream, one for each of the 350, 1000, 1300 and unknown
 * buckets, each with its own stream id, live URL, tm and code string, plus the stream name. The
 * streamType field chooses which variant the unsuffixed getters getStreamId, getLiveUrl, getTm and
 * getCode return, so a caller sets the type first and then reads those four as one consistent set.
 * getHasStream looks only at which live URLs are non-empty and ignores streamType. Only the 350
 * selection falls back to another variant, the 1000 one, when its own value is empty.
 */
package com.letv.core.bean;

import android.text.TextUtils;

import com.letv.core.utils.LogInfo;

public class LiveStreamBean implements LetvBaseBean {

    /**
     * Selector for the variant the unsuffixed getters read; each constant maps to one group of
     * suffixed fields.
     */
    public static enum StreamType {
        STREAM_350, STREAM_1000, STREAM_1300, STREAM_UNKNOWN,
    }

    /**
     * Result of getHasStream, describing which live URLs are present; 1300 and unknown only count
     * when neither 350 nor 1000 is present.
     */
    public static enum SupportType {
        HAS_STREAM_350_ONLY, HAS_STREAM_1000_ONLY, HAS_STREAM_1300_ONLY, HAS_STREAM_350_1000_BOTH, HAS_STREAM_UNKNOWN_ONLY, HAS_STREAM_NULL,
    }

    private String name;
    private String streamId350; // 350M streamId
    private String streamId1000; // 1M streamId
    private String streamId1300; // 1.3M streamId
    private String streamIdUnknown; // UNKNOWN streamId
    private String liveUrl350; // 350M live url
    private String liveUrl1000; // 1M live url
    private String liveUrl1300; // 1.3M live url
    private String liveUrlUnknown; // UNKNOWN live url
    private String tm350; // 350M
    private String tm1000; // 1M
    private String tm1300; // 1.3M
    private String tmUnknown; // UNKNOWN
    private String code350; // 350M
    private String code1000;// 1M
    private String code1300;// 1.3M
    private String codeUnknown; // UNKNOWN
    /**
     * Defaults to STREAM_UNKNOWN, so until setStreamType is called the unsuffixed getters return
     * the unknown variant's values.
     */
    private StreamType streamType = StreamType.STREAM_UNKNOWN;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTm350() {
        return tm350;
    }

    public void setTm350(String tm350) {
        this.tm350 = tm350;
    }

    public String getTm1000() {
        return tm1000;
    }

    public void setTm1000(String tm1000) {
        this.tm1000 = tm1000;
    }

    public String getTmUnknown() {
        return tmUnknown;
    }

    public void setTmUnknown(String tmUnknown) {
        this.tmUnknown = tmUnknown;
    }

    public String getCode350() {
        return code350;
    }

    public void setCode350(String code350) {
        this.code350 = code350;
    }

    public String getCode1000() {
        return code1000;
    }

    public void setCode1000(String code1000) {
        this.code1000 = code1000;
    }

    public String getCodeUnknown() {
        return codeUnknown;
    }

    public void setCodeUnknown(String codeUnknown) {
        this.codeUnknown = codeUnknown;
    }

    public void setStreamType(StreamType streamType) {
        this.streamType = streamType;
    }

    public String getStreamIdUnknown() {
        return streamIdUnknown;
    }

    public String getLiveUrlUnknown() {
        return liveUrlUnknown;
    }

    public String getStreamId350() {
        return streamId350;
    }

    public String getLiveUrl350() {
        return liveUrl350;
    }

    public String getStreamId1000() {
        return streamId1000;
    }

    public String getLiveUrl1000() {
        return liveUrl1000;
    }

    public StreamType getStreamType() {
        return streamType;
    }

    public void setStreamIdUnknown(String streamIdUnknown) {
        this.streamIdUnknown = streamIdUnknown;
    }

    public void setLiveUrlUnknown(String liveUrlUnknown) {
        this.liveUrlUnknown = liveUrlUnknown;
    }

    public void setStreamId350(String streamId350) {
        this.streamId350 = streamId350;
    }

    public void setLiveUrl350(String liveUrl350) {
        this.liveUrl350 = liveUrl350;
    }

    public void setStreamId1000(String streamId1000) {
        this.streamId1000 = streamId1000;
    }

    public void setLiveUrl1000(String liveUrl1000) {
        this.liveUrl1000 = liveUrl1000;
    }

    public String getStreamId1300() {
        return streamId1300;
    }

    public void setStreamId1300(String streamId1300) {
        this.streamId1300 = streamId1300;
    }

    public String getLiveUrl1300() {
        return liveUrl1300;
    }

    public void setLiveUrl1300(String liveUrl1300) {
        this.liveUrl1300 = liveUrl1300;
    }

    public String getTm1300() {
        return tm1300;
    }

    public void setTm1300(String tm1300) {
        this.tm1300 = tm1300;
    }

    public String getCode1300() {
        return code1300;
    }

    public void setCode1300(String code1300) {
        this.code1300 = code1300;
    }

    /**
     * Null and "" both count as missing because the checks use TextUtils.isEmpty.
     */
    public SupportType getHasStream() {
        boolean has350 = !TextUtils.isEmpty(liveUrl350);
        boolean has1000 = !TextUtils.isEmpty(liveUrl1000);
        boolean has1300 = !TextUtils.isEmpty(liveUrl1300);
        boolean hasUnknown = !TextUtils.isEmpty(liveUrlUnknown);
        // The conditions are tested in order and the first match wins. For example, with 350 and
        // 1300 URLs set and 1000 empty, the first test yields HAS_STREAM_350_ONLY and the 1300 URL
        // is not reported; with 350 and 1000 both set, the result is BOTH whatever the other two
        // hold.
        return has350 && !has1000 ? SupportType.HAS_STREAM_350_ONLY : !has350 && has1000 ? SupportType.HAS_STREAM_1000_ONLY : !has350 && !has1000 && has1300 ? SupportType.HAS_STREAM_1300_ONLY : has350 && has1000 ? SupportType.HAS_STREAM_350_1000_BOTH : !has350 && !has1000 && hasUnknown ? SupportType.HAS_STREAM_UNKNOWN_ONLY
                : SupportType.HAS_STREAM_NULL;
    }

    /**
     * Picks the stream id for the current streamType; a null streamType makes the enum switch
     * throw NullPointerException before any branch runs.
     */
    public String getStreamId() {
        String streamId = streamId350;
        switch (streamType) {
        case STREAM_350:
            // For STREAM_350, an empty 350 id falls back to the 1000 id, which is returned
            // unchecked and may itself be null or empty.
            if (TextUtils.isEmpty(streamId350)) {
                streamId = streamId1000;
            } else {
                streamId = streamId350;
            }
            break;
        case STREAM_1000:
            streamId = streamId1000;
            break;
        case STREAM_1300:
            streamId = streamId1300;
            break;
        case STREAM_UNKNOWN:
            streamId = streamIdUnknown;
            break;
        default:
            streamId = streamId350;
            break;
        }
        return streamId;
    }

    /**
     * Same selection as getStreamId applied to the live URLs, and it logs the current streamType
     * under the "clf" tag on every call.
     */
    public String getLiveUrl() {
        String url = liveUrl350;
        LogInfo.log("clf", "getLiveUrl.,,streamType=" + streamType);
        switch (streamType) {
        case STREAM_350:
            if (TextUtils.isEmpty(liveUrl350)) {
                url = liveUrl1000;
            } else {
                url = liveUrl350;
            }
            break;
        case STREAM_1000:
            url = liveUrl1000;
            break;
        case STREAM_1300:
            url = liveUrl1300;
            break;
        case STREAM_UNKNOWN:
            url = liveUrlUnknown;
            break;
        default:
            url = liveUrl350;
            break;
        }
        return url;
    }

    /**
     * Same selection applied to the tm fields, including the 350-to-1000 fallback when tm350 is
     * empty.
     */
    public String getTm() {
        String tm = tm350;
        switch (streamType) {
        case STREAM_350:
            if (TextUtils.isEmpty(tm350)) {
                tm = tm1000;
            } else {
                tm = tm350;
            }
            break;
        case STREAM_1000:
            tm = tm1000;
            break;
        case STREAM_1300:
            tm = tm1300;
            break;
        case STREAM_UNKNOWN:
            tm = tmUnknown;
            break;
        default:
            tm = tm350;
            break;
        }
        return tm;
    }

    /**
     * Same selection applied to the code fields; calling it after setStreamType keeps it in step
     * with getLiveUrl and getTm.
     */
    public String getCode() {
        String code = code350;
        switch (streamType) {
        case STREAM_350:
            if (TextUtils.isEmpty(code350)) {
                code = code1000;
            } else {
                code = code350;
            }
            break;
        case STREAM_1000:
            code = code1000;
            break;
        case STREAM_1300:
            code = code1300;
            break;
        case STREAM_UNKNOWN:
            code = codeUnknown;
            break;
        default:
            code = code350;
            break;
        }
        return code;
    }

    @Override
    public String toString() {
        // Built from the selector getters, so the output changes with streamType. tm and code are
        // joined with no separator, and the last part is always the 1000 stream id whatever the
        // type.
        return getLiveUrl() + ":" + getTm() + getCode() + ":" + getName() + ":" + getStreamId1000();
    }
}
