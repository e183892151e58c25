// Stand-in for the Weibo SDK's single-content message (Weibo is not available here).
package com.sina.weibo.sdk.api;

public class WeiboMessage {

    public TextObject mediaObject;
}
