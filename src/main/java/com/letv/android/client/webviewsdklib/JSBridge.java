/*
 * Connects a page loaded in a WebView to native handlers registered by name. `init` must run
 * first: it stores the view, creates both maps and exposes an inner object to page scripts. A page
 * call arrives as a JSON string, which is parsed into a `JSCallbackBean`, checked, stored under
 * its `callback_id` and then dispatched by `func`. A non-empty handler result goes back to the
 * page as a `javascript:` URL that calls the bean's `callback` with the id and the message. Each
 * page-bound call is posted to the WebView's thread.
 */
package com.letv.android.client.webviewsdklib;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.letv.android.client.webviewsdklib.bean.JSCallbackBean;
import com.letv.core.utils.LogInfo;
import com.letv.android.client.webviewsdklib.handlers.JSHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JSBridge {
	private WebView mWebView;
	private JSFunctionsImpl mWorker;
	/**
	 * Keyed by the `func` name that page calls use.
	 */
	private Map<String, JSHandler> handlers;
	/**
	 * Keyed by `callback_id`, so a later call with the same id replaces the stored bean.
	 */
	private Map<String, JSCallbackBean> callbackMethods;

	private final static String TAG = JSBridge.class.getSimpleName();

	/**
	 * Must run before `registerHandler`, `callJs` or any page call, because the maps and the view
	 * are only set here.
	 */
	void init(WebView webView) {
		mWebView = webView;
		mWorker = new JSFunctionsImpl();
		mWebView.addJavascriptInterface(mWorker, "LeSuperWebview");
		handlers = new HashMap<String, JSHandler>();
		callbackMethods = new HashMap<String, JSCallbackBean>();
		// Tells the page whether a handler exists for `jsInBean.name`; for example, the name
		// "core_hasFeature" finds this handler itself and yields {"result":1}.
		registerHandler("core_hasFeature", new JSHandler() {
			@Override
			public String handle(JSCallbackBean jsInBean) {
				int flag = 0;
				if (!TextUtils.isEmpty(jsInBean.name)) {
					String name = jsInBean.name;
					if (handlers.containsKey(name)) {
						flag = 1;
					}
				}
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("result", flag);
				return JSON.toJSONString(map);
			}
		});
	}

	@SuppressWarnings("unused")
	private class JSFunctionsImpl {
		@JavascriptInterface
		public void callNativeFunc(String source) {
			JSCallbackBean bean = toCallbackBean(source);
			if (!checkValidBean(bean))
				return;
			registerMethod(bean.callback_id, bean);
			call(bean.func, bean);
		}
	}

	private JSCallbackBean toCallbackBean(String source) {
		LogInfo.log(TAG, "parse object from js,source="+source);
		if (!TextUtils.isEmpty(source)) {
			// Any parse failure returns null, which the validity check then rejects.
			try {
				return JSON.parseObject(takeOffShell(source),
						JSCallbackBean.class);
			} catch (Exception e) {
				LogInfo.log(TAG, "parse object from js error:"+e.getLocalizedMessage());
				return null;
			}
		}
		return null;
	}

	/**
	 * Strips one outer bracket pair when the whole string matches, e.g. [{"func":"a"}] becomes
	 * {"func":"a"}; "[]" does not match because .+ needs a character, and input containing line
	 * breaks is left as is.
	 */
	private String takeOffShell(String source) {
		Pattern p = Pattern.compile("\\[.+\\]");
		Matcher m = p.matcher(source);
		if (m.matches()) {
			return source.substring(1, source.length() - 1);
		}
		return source;
	}

	private void registerMethod(String callback_id, JSCallbackBean bean) {
		if (!TextUtils.isEmpty(callback_id) && bean != null) {
			callbackMethods.put(callback_id, bean);
			LogInfo.log(TAG, "register method:" + callback_id+",callbackbean:"+bean);
		}
	}

	/**
	 * An empty name or a null handler is ignored; a repeated name replaces the earlier handler.
	 */
	void registerHandler(String name, JSHandler handler) {
		if (!TextUtils.isEmpty(name) && handler != null) {
			handlers.put(name, handler);
			LogInfo.log(TAG, "registered handler:" + name);
		}
	}

	public void unregisterHandler(String name) {
		if (handlers.containsKey(name)) {
			handlers.remove(name);
			LogInfo.log(TAG, "unregistered handler:" + name);
		}
	}

	/**
	 * The event fires before the handler runs; an empty result sends nothing back, an unknown
	 * `func` replies "not implemented!", and a handler exception is only logged.
	 */
	private void call(String func, JSCallbackBean bean) {
		if (checkValidBean(bean)) {
			notifyJS(bean);
			if (handlers.containsKey(func)) {
				try {
					String s = handlers.get(func).handle(bean);
					if (!TextUtils.isEmpty(s)) {
						reply(bean, s);
					}
				} catch (Exception e) {
					LogInfo.log("handle js error---func:" + bean.func);
				}
			} else {
				reply(bean, "not implemented!");
			}
		} else {
			Log.e(TAG, "func:" + func + " is invalid");
		}
	}

	private void notifyJS(JSCallbackBean bean) {
		String event = bean.eventname;
		if (!TextUtils.isEmpty(event)) {
			callJs(event, "");
			LogInfo.log(TAG, "notify js for:" + bean);
		}
	}

	/**
	 * An invalid bean is skipped, and failures while building or posting the call are caught and
	 * logged.
	 */
	void reply(JSCallbackBean bean, String message) {
		if (checkValidBean(bean)) {
			try {
				callback(bean, message);
				LogInfo.log("app callback to js:" + bean.func);
			} catch (Exception e) {
				LogInfo.log("reply js error---func:" + bean.func);
			}
		}
	}

	private void callback(JSCallbackBean jsBean, String message) {
		if (jsBean == null)
			Log.e(TAG, "jsInBean is null");
		else {
			final String callString = buildupJSCallString(
					jsBean.callback, jsBean.callback_id, message);
			Log.d(TAG, jsBean.func + ":" + callString);
			// WebView calls must run on its own thread, so `loadUrl` is posted rather than called
			// from the binder thread.
			mWebView.post(new Runnable() {

				@Override
				public void run() {
					mWebView.loadUrl(callString);
				}
			});

		}
	}

	/**
	 * For example, callback "cb", id "7" and message "ok" give javascript:cb("7","ok"); the
	 * callback name is inserted without quoting.
	 */
	private String buildupJSCallString(String callbackString, String id,
			String message) {
		String jsId = toJsString(id);
		String jsMessage = toJsString(message);
		String js = "javascript:" + callbackString + "(" + jsId + "," + jsMessage
				+ ");";
		return js;
	}

	private static String toJsString(String value) {
		// JSON encoding quotes and escapes the text, and null becomes an empty JS string.
		return JSON.toJSONString(value == null ? "" : value);
	}

	/**
	 * Only `callback_id` and `func` must be non-empty; `callback` may be empty.
	 */
	private boolean checkValidBean(JSCallbackBean bean) {
		boolean valid = false;
		if (bean != null && !TextUtils.isEmpty(bean.callback_id)
				&& !TextUtils.isEmpty(bean.func)) {
			valid = true;
		}
		if (!valid) {
			Log.d(TAG, "invalid bean:"
					+ (bean == null ? "bean null"
							: bean.callback_id == null ? "callback_id null"
									: "bean.func null"));
		}
		return valid;
	}

	void callJs(final String function, final String argument) {
		if (!TextUtils.isEmpty(function)) {
			mWebView.post(new Runnable() {

				@Override
				public void run() {
					// For example, `callJs("resize", "")` loads
					// javascript:LetvJSBridge.fireEvent("resize","").
					String callString = String.format(
							"javascript:LetvJSBridge.fireEvent(%s,%s)",
							toJsString(function), toJsString(argument));
					LogInfo.log(TAG, "onOrientationChange callString: "
							+ callString);
					mWebView.loadUrl(callString);
				}
			});

		}

	}

}
