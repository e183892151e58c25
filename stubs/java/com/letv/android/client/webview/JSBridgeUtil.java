// Stand-in for the player SDK's JavaScript bridge for ad web pages (Letv's ad service is not
// available here); the stand-in ad SDK shows no ad pages, so it binds nothing.
package com.letv.android.client.webview;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;

import com.letv.ads.util.IAdJSBridge;

public class JSBridgeUtil implements IAdJSBridge {

    private static final JSBridgeUtil sInstance = new JSBridgeUtil();

    public static JSBridgeUtil getInstance() {
        return sInstance;
    }

    @Override
    public void setJSBridge(Activity activity, WebView webView, Handler handler, View view) {
    }
}
