/*
 * Static launchers that open SyrenixWebViewActivity with the URL in a Bundle under
 * Constants.KEY_URL, passed as the "intentData" extra. A context that is not an Activity gets
 * FLAG_ACTIVITY_NEW_TASK, which startActivity needs when called from outside an activity.
 */
package com.letv.android.client.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.util.Constants;

import com.syrenix.activity.base.SyrenixWebViewActivity;

/**
 * The player's way into a web page: it opens the app's SyrenixWebViewActivity with the URL.
 */
public class LetvWebViewActivity {

    public static void launch(Context context, String url, String title) {
        Intent intent = new Intent(context, SyrenixWebViewActivity.class);
        Bundle data = new Bundle();
        data.putString(Constants.KEY_URL, url);
        intent.putExtra("intentData", data);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launch(Context context, String url, boolean isShowTitle, boolean isFromPush, int from) {
        // Only the URL is passed on to the other launch method.
        launch(context, url, null);
    }
}
