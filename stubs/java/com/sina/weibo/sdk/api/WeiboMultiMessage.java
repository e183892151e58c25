// Stand-in for the Weibo SDK's text-and-image message (Weibo is not available here).
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public TextObject mediaObject;

    public ImageObject imageObject;
}
