/*
 * Represents live focus pictures as a serializable list of nested beans. Each bean carries a
 * stream play address, a stream code, a mobile focus picture and a timestamp string. Because the
 * outer class extends ArrayList, callers add, iterate and index entries with list methods rather
 * than through a separate field.
 */
package com.letv.core.bean;

import java.util.ArrayList;

public class LiveFocusInfo extends ArrayList<LiveFocusInfo.LiveFocusPic> implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    /**
     * Declared static so its elements can be created without an enclosing list instance.
     */
    public static class LiveFocusPic implements LetvBaseBean {

        private static final long serialVersionUID = 1L;

        /**
         * 直播播放地址
         */
        private String streamUrl = null;
        /**
         * 直播CODE
         */
        private String streamCode = null;
        /**
         * 移动端焦点图
         */
        private String mobilePic = null;
        /**
         * 时间戳
         */
        private String tm = null;

        /**
         * @return 直播播放地址
         */
        public String getStreamUrl() {
            // Every field starts as null, so each getter returns null until its setter has been
            // called.
            return streamUrl;
        }

        /**
         * @param streamUrl 直播播放地址
         */
        public void setStreamUrl(String streamUrl) {
            this.streamUrl = streamUrl;
        }

        /**
         * @return 直播CODE
         */
        public String getStreamCode() {
            return streamCode;
        }

        /**
         * @param streamCode 直播CODE
         */
        public void setStreamCode(String streamCode) {
            this.streamCode = streamCode;
        }

        /**
         * @return 移动端焦点图
         */
        public String getMobilePic() {
            return mobilePic;
        }

        /**
         * @param mobilePic 移动端焦点图
         */
        public void setMobilePic(String mobilePic) {
            this.mobilePic = mobilePic;
        }

        /**
         * @return 时间戳
         */
        public String getTm() {
            // The timestamp stays a raw string and is not parsed or checked.
            return tm;
        }

        /**
         * @param tm 时间戳
         */
        public void setTm(String tm) {
            this.tm = tm;
        }
    }
}
