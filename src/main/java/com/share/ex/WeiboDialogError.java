/*
 * Throwable holding a message, an error code and a failing URL. Both getters are package-private,
 * so only classes in com.share.ex can read them.
 */
package com.share.ex;

public class WeiboDialogError extends Throwable {
    private static final long serialVersionUID = 1L;
    private int mErrorCode;
    private String mFailingUrl;
	
	public WeiboDialogError(String message, int errorCode, final String failingUrl) {
		super(message);
		this.mErrorCode = errorCode;
		this.mFailingUrl = failingUrl;
	}
	
    int getErrorCode() {
        return mErrorCode;
    }

    String getFailingUrl() {
        return mFailingUrl;
    }
}
