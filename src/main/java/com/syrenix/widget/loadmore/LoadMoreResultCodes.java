/*
 * Result codes for finishLoadMore and onLoadFinish: RESULT_SUCCESS is 0, RESULT_HIDE is 1, and the
 * errors are negative.
 */
package com.syrenix.widget.loadmore;

public interface LoadMoreResultCodes {

	public static final int RESULT_HIDE = 1;
	public static final int RESULT_SUCCESS = 0;
	public static final int RESULT_ERROR_UNKNOWN = -1;
	public static final int RESULT_ERROR_NETWORK = -2;
	public static final int RESULT_ERROR_SERVER = -3;
}
