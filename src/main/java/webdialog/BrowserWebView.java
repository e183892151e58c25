/*
 * A WebView with JavaScript, DOM storage, wide viewport, zoom controls and plugins turned on,
 * which prefers cached content over the network. tryGoBack moves back when history exists and
 * reports whether it did; the back-bar listener and the hardware back key both rely on it.
 */
package webdialog;

import android.content.Context;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class BrowserWebView extends WebView {

	public BrowserWebView(Context context) {
		super(context);
		WebSettings webSettings = this.getSettings();
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//优先使用缓存
		webSettings.setUseWideViewPort(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
	}
	
	public boolean tryGoBack() {
		if(canGoBack()) {
			goBack();
			return true;
		}
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed only when there was a page to return to; otherwise the key gets the
		// default handling.
		if(keyCode==KeyEvent.KEYCODE_BACK && tryGoBack())
			return true;
		return super.onKeyDown(keyCode, event);
	}
}
