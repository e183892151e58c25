// Stand-in for the Weibo SDK's open API request parameters (Weibo's servers are not available
// here, so nothing is sent and nothing is kept).
package com.sina.weibo.sdk.net;

public class WeiboParameters {

    public WeiboParameters(String appKey) {
    }

    public void put(String key, String value) {
    }
}
