/*
 * Holds watermark data: string fields for callback, messages, result, cid, offset and pid, plus a
 * list of image entries. The outer constructor and the Imgs constructor both prefill every field
 * with a literal string, so a field that is never set reads back as that literal rather than null.
 */
package com.letv.core.bean;

import java.util.ArrayList;
import java.util.List;

public class WaterMarkBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    private String CALLBACK;
    private String MSGS;
    private String RESULT;
    private String CID;
    private String OFFSET;
    private String PID;
    private List<Imgs> imgses;

    /**
     * DATA and IMGS are declared below this constructor but get their values here; this class
     * gives them no getters or setters.
     */
    public WaterMarkBean() {
        CALLBACK = "callback";
        DATA = "data";
        MSGS = "msgs";
        RESULT = "result";
        CID = "cid";
        IMGS = "data";
        // The offset literal ends in a space, as does the position literal in Imgs.
        OFFSET = "offset ";
        PID = "pid";
        // The list starts with capacity 2 and has no setter, so entries are added through the list
        // that getImgses returns.
        imgses = new ArrayList<WaterMarkBean.Imgs>(2);
    }

    private String DATA;
    private String IMGS;

    public String getCALLBACK() {
        return CALLBACK;
    }

    public void setCALLBACK(String callback) {
        CALLBACK = callback;
    }

    public String getMSGS() {
        return MSGS;
    }

    public void setMSGS(String msgs) {
        MSGS = msgs;
    }

    public String getRESULT() {
        return RESULT;
    }

    public void setRESULT(String result) {
        RESULT = result;
    }

    public String getCID() {
        return CID;
    }

    public void setCID(String cid) {
        CID = cid;
    }

    public String getOFFSET() {
        return OFFSET;
    }

    public void setOFFSET(String offset) {
        OFFSET = offset;
    }

    public String getPID() {
        return PID;
    }

    public void setPID(String pid) {
        PID = pid;
    }

    public List<Imgs> getImgses() {
        return imgses;
    }

    /**
     * Imgs is an inner, non-static class, so each instance must be created through an enclosing
     * WaterMarkBean.
     */
    public class Imgs {
        private String LASTTIME;
        private String LINK;
        private String POSITION;
        private String URL100;

        public Imgs() {
            LASTTIME = "lasttime";
            LINK = "link";
            POSITION = "position ";
            URL100 = "url";
        }

        public String getLASTTIME() {
            return LASTTIME;
        }

        public void setLASTTIME(String lastTime) {
            LASTTIME = lastTime;
        }

        public String getLINK() {
            return LINK;
        }

        public void setLINK(String link) {
            LINK = link;
        }

        public String getPOSITION() {
            return POSITION;
        }

        public void setPOSITION(String position) {
            POSITION = position;
        }

        public String getURL100() {
            return URL100;
        }

        public void setURL100(String url100) {
            URL100 = url100;
        }

    }
}
