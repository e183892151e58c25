// Stand-in for the native library info of Letv's player SDK (not available here): no native
// support level, and play URLs pass through unchanged.
package com.letv.component.player.utils;

public class NativeInfos {

    public static boolean mIsLive;

    public static boolean mOffLinePlay;

    public static boolean mIfNative3gpOrMp4;

    public static int getSupportLevel() {
        return 0;
    }

    public static boolean ifSupportVfpOrNeon() {
        return false;
    }

    public static String doWithNativePlayUrl(String url) {
        return url;
    }
}
