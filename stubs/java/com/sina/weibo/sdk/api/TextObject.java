// Stand-in for the Weibo SDK's text content (Weibo is not available here).
package com.sina.weibo.sdk.api;

public class TextObject {

    public String text;
}
