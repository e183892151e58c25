// Stand-in for the Weibo SDK's share request (Weibo is not available here).
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMessage;

public class SendMessageToWeiboRequest {

    public String transaction;

    public WeiboMessage message;
}
