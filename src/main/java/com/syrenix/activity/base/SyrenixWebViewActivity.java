package com.syrenix.activity.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import app.util.Constants;

import com.letv.android.client.webviewsdklib.AbsWebViewActivity;

/**
 * Web page screen that loads the URL stored under Constants.KEY_URL. It unwraps the PARAM_INTENT
 * bundle the same way SyreNixBaseActivity does.
 */
public class SyrenixWebViewActivity extends AbsWebViewActivity
{
    public static final String PARAM_INTENT = "intentData";

    public Bundle intentData;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null)
        {
            intentData = getIntent().getExtras();
        }
        else
        {
            intentData = savedInstanceState.getBundle(PARAM_INTENT);
        }
        Bundle temp = intentData;
        if (null != intentData && null != intentData.getBundle(PARAM_INTENT))
        {
            temp = intentData.getBundle(PARAM_INTENT);
        }
        // Without extras, temp is null at this point.
        String url = null == temp ? null : temp.getString(Constants.KEY_URL);

        // A missing or empty URL leaves the web view as it is.
        if (!TextUtils.isEmpty(url))
        {
            mWebView.loadUrl(url);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putBundle(PARAM_INTENT, intentData);
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back always closes the screen instead of going back through web history, and is
        // reported as handled. Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
