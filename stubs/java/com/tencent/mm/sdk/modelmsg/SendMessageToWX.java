// Stand-in for the WeChat SDK's share request (WeChat is not available here).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

    public static class Req extends BaseReq {

        /** A chat picked in WeChat. */
        public static final int WXSceneSession = 0;

        /** The public feed (Moments). */
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;

        public int scene;
    }
}
