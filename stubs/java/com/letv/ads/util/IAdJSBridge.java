// Stand-in for the ad SDK's JavaScript bridge interface (Letv's ad service is not available here).
package com.letv.ads.util;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;

public interface IAdJSBridge {

    void setJSBridge(Activity activity, WebView webView, Handler handler, View view);
}
