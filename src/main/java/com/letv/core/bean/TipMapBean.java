/*
 * Holds a set of tip entries keyed by string, plus a max count, and each TipBean carries a code, a
 * title and a message. The map exists from construction and getMap hands out that same map rather
 * than a copy, so callers fill and read it in place.
 */
package com.letv.core.bean;

import java.util.HashMap;

/**
 * The server's tip texts, each under its message code (TipBeanListParser).
 */
public class TipMapBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    /**
     * Has a setter but no getter in this class, and stays 0 until setMax is called.
     */
    private int max;
    private HashMap<String, TipBean> map = new HashMap<String, TipBean>();

    public void setMax(int max) {
        this.max = max;
    }

    public HashMap<String, TipBean> getMap() {
        return map;
    }

    /** One tip: its code, title and message. */
    public static class TipBean implements LetvBaseBean {

        private static final long serialVersionUID = 1L;

        private String msgId;
        private String title;
        private String message;

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
