/*
 * Contract for code that takes a JSCallbackBean and returns a string result.
 */
package com.letv.android.client.webviewsdklib.handlers;

import com.letv.android.client.webviewsdklib.bean.JSCallbackBean;

public interface JSHandler {
	 public String handle(JSCallbackBean callBackBean);
}
