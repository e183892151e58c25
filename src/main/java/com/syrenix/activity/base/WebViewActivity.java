/*
 * In-app browser screen that takes its URL and an optional title from plain intent extras
 * (WEB_URL, WEB_TITLE), not from the PARAM_INTENT bundle. A progress bar follows page loading,
 * links open inside the same WebView, and toolbar buttons close the screen, step back or forward
 * through history, or reload. The WebView is paused and resumed with the activity and torn down in
 * onDestroy.
 */
package com.syrenix.activity.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.letv.android.young.client.R;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class WebViewActivity extends SyreNixBaseActivity
{

    @Override
    protected int getContentLayoutId()
    {
        return R.layout.webview;
    }

    public static final String WEB_URL = "weburl";
    public static final String WEB_TITLE = "webtitle";
    private ProgressBar progressBar;
    private TextView titleView;
    private WebView webView;
    private ImageView topBackButton;
    private ImageView webBackButton;
    private ImageView forwardButton;
    private ImageView reloadButton;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.progressBar = (ProgressBar) this.findViewById(R.id.pb);
        // Matches the 0 to 100 range that onProgressChanged reports.
        this.progressBar.setMax(100);
        this.topBackButton = (ImageView) this.findViewById(R.id.user_top_view_back);
        this.titleView = (TextView) this.findViewById(R.id.user_top_view_title);
        this.webView = (WebView) this.findViewById(R.id.webview_webView);
        Intent intent = this.getIntent();
        String url = intent.getStringExtra(WEB_URL);
        String title = intent.getStringExtra(WEB_TITLE);
        // The title view is made visible only when a title extra is given; page titles passed to
        // onReceivedTitle are not shown.
        if (title != null)
        {
            this.titleView.setText(title);
            this.titleView.setVisibility(View.VISIBLE);
        }
        if (url != null)
        {
            this.webView.loadUrl(url);
        }
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Loads the link in this WebView and returns true so no other app handles it; the
                // bar is shown again because onProgressChanged hid it at 100.
                view.loadUrl(url);
                WebViewActivity.this.progressBar.setVisibility(View.VISIBLE);
                return true;
            }
        });
        WebChromeClient wvcc = new WebChromeClient()
        {
            @Override
            public void onReceivedTitle(WebView view, String title)
            {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                WebViewActivity.this.progressBar.setProgress(newProgress);
                // Hides the bar when loading completes; link clicks and reload show it again.
                if (newProgress == 100)
                {
                    WebViewActivity.this.progressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        };
        webView.setWebChromeClient(wvcc);
        // 启用支持javascript
        webView.getSettings().setJavaScriptEnabled(true);

        topBackButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @SuppressLint("NewApi")
            public void onClick(View v)
            {
                // The top back button closes the screen without stepping through web history.
                WebViewActivity.this.finish();
            }
        });
        webBackButton = (ImageView) this.findViewById(R.id.web_back);
        webBackButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Steps back through page history first and closes the screen only when there is
                // none left.
                if (WebViewActivity.this.webView.canGoBack())
                {
                    WebViewActivity.this.webView.goBack();
                }
                else
                {
                    WebViewActivity.this.finish();
                }
            }
        });
        forwardButton = (ImageView) this.findViewById(R.id.goForward);
        forwardButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                WebViewActivity.this.webView.goForward();
            }
        });
        reloadButton = (ImageView) this.findViewById(R.id.reload);
        reloadButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                WebViewActivity.this.webView.reload();
                WebViewActivity.this.progressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Forwarded so page processing pauses and resumes together with the activity.
        webView.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Stops loading and blanks the page, then detaches the WebView from its parent before
        // destroy, since a WebView has to be out of the view hierarchy when it is destroyed.
        webView.stopLoading();
        webView.loadData("", "text/html", "utf-8");
        if (webView.getParent() instanceof ViewGroup)
        {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Hardware back closes the screen directly, unlike the on-screen back button, which steps
        // through history first. Back is consumed; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
