/*
 * A WebView that shows an HTML5 ad. showAD loads the ad's media URL and reports touch-ups as
 * clicks. On the first loading progress, the chrome client fires a single exposure that notifies
 * the play-state listener, the status manager, the event listener and the load listener. Both
 * JavaScript bridges registered at construction post message codes to mHandler, which turns them
 * into reload, close, full-screen or restore-size events. Visibility changes and detaching are
 * forwarded to the built-in bridge, and page navigation is handed to a separate activity.
 */
package com.letv.ads.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.letv.adlib.managers.status.ad.AdStatusManager;
import com.letv.adlib.sdk.types.AdElementMime;
import com.letv.ads.AdsManager;
import com.letv.ads.util.AdJSBridge;
import com.letv.ads.util.LogInfo;
import com.letv.android.sdk.R;

/**
 * 
 * 广告WebView View<br>
 * AdWebView是个html5页面的广告，它的交互都是Js与webview桥接的，
 * 且对于sdk的调用也是桥接形式的。
 * 
 */

public class AdWebView extends WebView implements IAdView {
	private static final String TAG = "AdWebView";

	private Context mContext;

	private AdElementMime mAdElementMime;
	private AdStatusManager mAdStatusManager;
	private AdViewOnclickListenr mAdViewOnclickListenr;
	private boolean needSendExposure = true;// 是否需要曝光
  /**
   * Makes closeAD take effect only once; it is never reset, so a closed instance stays closed.
   */
  private boolean mHasClosed = false;

	private AdPlayStateListener mAdPlayStateListener;
	private AdMaterialLoadListener mAdMaterialLoadListener;
	private AdWebviewEventListener mAdWebviewEventListener;

	private String mAdUrl;
	private boolean isLoadFailed;

	private AdJSBridge jsBridge;// js桥

	public AdWebView(Context context) {
		super(context, null);
		initAttr(context, null);
	}

	public AdWebView(Context context, AttributeSet attr) {
		super(context, attr);
		initAttr(context, attr);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initAttr(Context context, AttributeSet attr) {
		// Kept for launching the navigation activity from LetvWebViewClient.
		this.mContext = context;
		// ============
		WebSettings mWebSettings = this.getSettings();
		// 默认是true
		boolean appCacheEnabled = true;
		// 默认是true
		boolean domStorageEnabled = true;
		// 默认是true
		boolean javaScriptEnabled = true;
		// Only an XML-inflated view can override the defaults; the one-argument constructor keeps
		// app cache, DOM storage and JavaScript on.
		if (null != attr) {
			TypedArray a = context.obtainStyledAttributes(attr,
					R.styleable.AdWebview);
			appCacheEnabled = a.getBoolean(
					R.styleable.AdWebview_appCacheEnabled, true);// 默认是true
			domStorageEnabled = a.getBoolean(
					R.styleable.AdWebview_domStorageEnabled, true);// 默认是true
			 a.getBoolean(
					R.styleable.AdWebview_clearCache,false);// 默认是false
			javaScriptEnabled = a.getBoolean(
					R.styleable.AdWebview_javaScriptEnabled, true);// 默认是true
			needSendExposure = a.getBoolean(
					R.styleable.adview_needexposure, true);
		}
		mWebSettings.setAppCacheEnabled(appCacheEnabled);
		mWebSettings.setDomStorageEnabled(domStorageEnabled);
		mWebSettings.setJavaScriptEnabled(javaScriptEnabled);
		
		mWebSettings.setDefaultTextEncodingName("GBK");
		mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		
		mWebSettings.setUseWideViewPort(true);
		mWebSettings.setLoadWithOverviewMode(true);
		// Cached resources are used even when stale, and the network is only hit on a cache miss.
		mWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		setWebViewClient(new LetvWebViewClient());
		setWebChromeClient(new LetvWebViewChromeClient());
		// 外部设置的js桥，存在时先注册
		if(AdsManager.getInstance().iAdJSBridge != null){
			// The external bridge needs an Activity, so a non-Activity context makes this cast
			// throw ClassCastException.
			AdsManager.getInstance().iAdJSBridge.setJSBridge((Activity)context, this, mHandler, null);
		}
		// 这个js桥则是默认的js桥，是内建的。
		jsBridge = new AdJSBridge(mAdElementMime);
		jsBridge.setJSBridge(context, this, mHandler, null);


	}

	/**
	 * 设置WebView事件监听
	 * 
	 * @param aAdWebviewEventListener
	 */
	public void setWebEventListener(
			AdWebviewEventListener aAdWebviewEventListener) {
		mAdWebviewEventListener = aAdWebviewEventListener;
	}

	/**
	 * Bridges post codes here to get back onto the thread that built the view. Code 1 closes, 2
	 * reloads, 3 goes full screen and 4 restores size; any other code only reaches the base
	 * handler.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
      switch (msg.what) {
        case 2:
          reload();
          break;
        case 4:
          if (mAdWebviewEventListener != null) {
            mAdWebviewEventListener.onRestoreSize();
          }
          break;
        case 1:
          if (mAdWebviewEventListener != null) {
            mAdWebviewEventListener.onCloseWebView();
          }
          break;
        case 3:
          if (mAdWebviewEventListener != null) {
            mAdWebviewEventListener.onFullScreen();
          }
          break;
      }
			super.handleMessage(msg);
		};
	};

	@Override
	public void showAD(final AdElementMime adInfo) {
		LogInfo.log(TAG, "showAD adInfo=" + adInfo);
		// A null ad is ignored and leaves the current page in place.
		if (null != adInfo) {
			isLoadFailed = false;
			mAdElementMime = adInfo;
			jsBridge.setAdElement(mAdElementMime);
            
			loadUrl(adInfo.mediaFileUrl);
			mAdUrl = adInfo.mediaFileUrl;
			// Each call replaces the listener so clicks report the latest ad. Returning false lets
			// the WebView still handle the touch, so any ACTION_UP counts as a click, including
			// the end of a scroll.
			setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (MotionEvent.ACTION_UP == event.getAction()) {
						if (mAdViewOnclickListenr != null)
							mAdViewOnclickListenr.onADClick(adInfo);
					}
					return false;
				}
			});
		}
	}

	@Override
	public void closeAD() {
    // Hiding with GONE also triggers onVisibilityChanged, which tells the bridge the view is
    // hidden.
    if(!mHasClosed) {
      mHasClosed = true;
      setVisibility(GONE);
      if (mAdStatusManager != null) {
        mAdStatusManager.onAdClosed();
      }
    }
	}

	/**
	 * 继承Webview,重写onVisibilityChanged()方法，可以实现监听webview是否整个隐藏
	 */
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		LogInfo.log(TAG, "onVisibilityChanged changedView=" + changedView
				+ "  visibility=" + visibility);
		if (null != jsBridge) {
			// Both INVISIBLE and GONE count as hidden.
			if (visibility == View.VISIBLE) {
				jsBridge.onWebviewShow();
			} else {
				jsBridge.onWebviewHide();
			}
		}
	}

	/**
	 * Webview视图从窗口分离时
	 */
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		LogInfo.log(TAG, "onDetachedFromWindow ");
		if (null != jsBridge) {
			jsBridge.onDestory();
		}
	}

	private class LetvWebViewClient extends WebViewClient {
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			LogInfo.log(TAG, "shouldOverrideUrlLoading url=" + url);
			// Returning true stops the WebView from following the link, so the ad page stays
			// loaded while the URL opens elsewhere with the title "广告".
			LetvWebViewActivity.launch(mContext, url, "广告");
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			isLoadFailed = false;
			LogInfo.log(TAG, "onReceivedError description=" + description);
			super.onReceivedError(view, errorCode, description, failingUrl);
			/**
			 * 加载失败回调
			 */
			if (null != mAdMaterialLoadListener && failingUrl.equals(mAdUrl)) {
				mAdMaterialLoadListener.onLoadFailed();
			}
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			LogInfo.log(TAG, "onPageFinished url=" + url);
		}


	}
	private boolean hasExposure = false;
	private class LetvWebViewChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			LogInfo.log(TAG, "onProgressChanged  newProgress=" + newProgress);
			if (mAdWebviewEventListener != null) {
				mAdWebviewEventListener.onProgressChanged(view, newProgress);
			}
			// Created lazily with whatever ad is set at the first progress callback; progress
			// arriving before showAD builds it with a null ad.
			if (mAdStatusManager == null) {
				mAdStatusManager = new AdStatusManager(mAdElementMime);
			}
      // Exposure fires on the first progress above zero once an ad is set. For example, progress
      // 10 with hadExposed true and isComplexAD false still fires, while a complex ad already
      // marked exposed is skipped. hasExposure is never reset, so a second showAD on the same view
      // sends no new exposure.
      if( mAdElementMime != null && (!(mAdElementMime.hadExposed && mAdElementMime.isComplexAD())) && !hasExposure && newProgress > 0){
          if(mAdPlayStateListener != null){
              Bundle bundle = new Bundle();
              // State 1 signals that the ad started playing.
              bundle.putInt("state", 1);
              mAdPlayStateListener.onADPlayStateChange(bundle);
          }
          mAdElementMime.hadExposed = true;
          hasExposure = true;
          mAdStatusManager.onAdPlayStart();
          if (mAdWebviewEventListener != null) {
				mAdWebviewEventListener.onPageStarted(view, mAdUrl);
			}
				// 加载成功回调
				if (null != mAdMaterialLoadListener) {
					// Completion is reported at exposure time, on the first progress, not when the
					// page finishes loading.
					mAdMaterialLoadListener.onLoadComplete();
				}
      }
		}
	}

	/**
	 * Every callback has an empty default, so a subclass overrides only the events it needs.
	 */
	public static abstract class AdWebviewEventListener {
		public void onPageStarted(WebView webView, String aUrl) {
		}

		public void onPageFinished(WebView webView, String aUrl) {
		}

		public void onProgressChanged(WebView webView, int newProgress) {
		}
		
		public void onCloseWebView(){
			
		}
		
		public void onRestoreSize(){
			
		}
		
		public void onFullScreen(){
			
		}
	}

  public void setAdOnClickListener(IAdView.AdViewOnclickListenr l){
	  this.mAdViewOnclickListenr = l;
  }

  public void setAdMaterialLoadListener(IAdView.AdMaterialLoadListener l){
	  this.mAdMaterialLoadListener = l;
  }

  public void setAdPlayStateListener(IAdView.AdPlayStateListener l){
	  this.mAdPlayStateListener = l;
  }
}
