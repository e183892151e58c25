/*
 * Holds what the scheduling response gives for one video: status text, a few switches, and one
 * VideoSchedulingAddressBean per stream field, each null until its setter stores one. Each
 * instance also builds streamLevelMaps in its initializer, mapping the play levels 1 to 4 to the
 * names of the four mp4_ fields, so a caller can turn a level number into a stream name. The
 * h265_flv_, _db and descendLevel fields have no entry in that map.
 */
package com.letv.core.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * The streams of a video the scheduling API offers, one address set per level, and the switches around them.
 */
public class VideoFileBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    private String mmsid;
    /**
     * status is text, not a number, so callers compare it as a String.
     */
    private String status;
    private String country;
    /**
     * message is free text stored beside status, and nothing here derives one from the other.
     */
    private String message;
    /**
     * Both switches default to false when never set. declineStreamLevel is a separate String, and
     * nothing here ties it to declineStream.
     */
    private boolean ipEnable;
    private boolean declineStream;
    private String declineStreamLevel;
    /**
     * This is one address set per stream, and any of them may be null. No getter here falls back
     * to another level when its own is missing.
     */
    private VideoSchedulingAddressBean mp4_180;
    private VideoSchedulingAddressBean mp4_350;
    private VideoSchedulingAddressBean mp4_1000;
    private VideoSchedulingAddressBean mp4_1300;
    private VideoSchedulingAddressBean mp4_800_db;
    private VideoSchedulingAddressBean mp4_1300_db;
    private VideoSchedulingAddressBean mp4_720p_db;
    private VideoSchedulingAddressBean mp4_1080p6m_db;
    private VideoSchedulingAddressBean h265_flv_800;
    private VideoSchedulingAddressBean h265_flv_1300;
    private VideoSchedulingAddressBean h265_flv_720p;
    private VideoSchedulingAddressBean h265_flv_1080p;
    private VideoSchedulingAddressBean descendLevel;

    public String getMmsid() {
        return mmsid;
    }

    public void setMmsid(String mmsid) {
        this.mmsid = mmsid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isIpEnable() {
        return ipEnable;
    }

    public void setIpEnable(boolean ipEnable) {
        this.ipEnable = ipEnable;
    }

    public boolean isDeclineStream() {
        return declineStream;
    }

    public void setDeclineStream(boolean declineStream) {
        this.declineStream = declineStream;
    }

    public String getDeclineStreamLevel() {
        return declineStreamLevel;
    }

    public void setDeclineStreamLevel(String declineStreamLevel) {
        this.declineStreamLevel = declineStreamLevel;
    }

    public VideoSchedulingAddressBean getMp4_180() {
        return mp4_180;
    }

    public void setMp4_180(VideoSchedulingAddressBean mp4_180) {
        this.mp4_180 = mp4_180;
    }

    public VideoSchedulingAddressBean getMp4_350() {
        return mp4_350;
    }

    public void setMp4_350(VideoSchedulingAddressBean mp4_350) {
        this.mp4_350 = mp4_350;
    }

    public VideoSchedulingAddressBean getMp4_1000() {
        return mp4_1000;
    }

    public void setMp4_1000(VideoSchedulingAddressBean mp4_1000) {
        this.mp4_1000 = mp4_1000;
    }

    public VideoSchedulingAddressBean getMp4_1300() {
        return mp4_1300;
    }

    public void setMp4_1300(VideoSchedulingAddressBean mp4_1300) {
        this.mp4_1300 = mp4_1300;
    }

    public VideoSchedulingAddressBean getMp4_800_db() {
        return mp4_800_db;
    }

    public void setMp4_800_db(VideoSchedulingAddressBean mp4_800_db) {
        this.mp4_800_db = mp4_800_db;
    }

    public VideoSchedulingAddressBean getMp4_1300_db() {
        return mp4_1300_db;
    }

    public void setMp4_1300_db(VideoSchedulingAddressBean mp4_1300_db) {
        this.mp4_1300_db = mp4_1300_db;
    }

    public VideoSchedulingAddressBean getMp4_720p_db() {
        return mp4_720p_db;
    }

    public void setMp4_720p_db(VideoSchedulingAddressBean mp4_720p_db) {
        this.mp4_720p_db = mp4_720p_db;
    }

    public VideoSchedulingAddressBean getMp4_1080p6m_db() {
        return mp4_1080p6m_db;
    }

    public void setMp4_1080p6m_db(VideoSchedulingAddressBean mp4_1080p6m_db) {
        this.mp4_1080p6m_db = mp4_1080p6m_db;
    }

    public VideoSchedulingAddressBean getH265_flv_800() {
        return h265_flv_800;
    }

    public void setH265_flv_800(VideoSchedulingAddressBean h265_flv_800) {
        this.h265_flv_800 = h265_flv_800;
    }

    public VideoSchedulingAddressBean getH265_flv_1300() {
        return h265_flv_1300;
    }

    public void setH265_flv_1300(VideoSchedulingAddressBean h265_flv_1300) {
        this.h265_flv_1300 = h265_flv_1300;
    }

    public VideoSchedulingAddressBean getH265_flv_720p() {
        return h265_flv_720p;
    }

    public void setH265_flv_720p(VideoSchedulingAddressBean h265_flv_720p) {
        this.h265_flv_720p = h265_flv_720p;
    }

    public VideoSchedulingAddressBean getH265_flv_1080p() {
        return h265_flv_1080p;
    }

    public void setH265_flv_1080p(VideoSchedulingAddressBean h265_flv_1080p) {
        this.h265_flv_1080p = h265_flv_1080p;
    }

    public VideoSchedulingAddressBean getDescendLevel() {
        return descendLevel;
    }

    public void setDescendLevel(VideoSchedulingAddressBean descendLevel) {
        this.descendLevel = descendLevel;
    }

    /** The tracker's bit-stream name of each play level (1 low ... 4 super high). */
    public final Map<Integer, String> streamLevelMaps = new HashMap<Integer, String>();

    {
        // This block is filled per instance and runs after the field initializer that creates the
        // map, because Java runs them in text order. It must stay below the declaration, since
        // naming the field above it is a compile error. For example, get(3) gives "mp4_1000",
        // matching the field mp4_1000, while get(0) or get(5) gives null.
        streamLevelMaps.put(1, "mp4_180");
        streamLevelMaps.put(2, "mp4_350");
        streamLevelMaps.put(3, "mp4_1000");
        // The map is public and final but can still be changed. A put from outside alters the
        // lookup for that instance only, because each instance gets its own HashMap.
        streamLevelMaps.put(4, "mp4_1300");
    }
}
