/*
 * Holds string codes for error actions and error types, and builds the parameter list for an error
 * report, in which each entry has a fixed position.
 */
package com.letv.android.client.utils;

import android.content.Context;

import com.letv.core.utils.LetvUtils;
import com.letv.core.utils.NetworkUtils;

import java.util.ArrayList;

public class SubmitExceptionHandler {

	/**
	 * Action codes run from 1001 to 1003 and error codes from 4001 to 4008, all kept as strings.
	 */
	public static final String ERROR_ACT_PLAY = "1001";
	public static final String ERROR_ACT_DOWNLOAD = "1002";
	public static final String ERROR_ACT_UNDEFINED = "1003";
	
	public static final String ERROR_PLAY = "4001";
	public static final String ERROR_CANNOT_PALY = "4002";
	public static final String ERROR_DOWNLOAD = "4003";
	public static final String ERROR_REQUIREDATA = "4004";
	public static final String ERROR_QUIT ="4005";
	public static final String ERROR_MEM_OVERFLOW = "4006";
	public static final String ERROR_MENU_ACTION = "4007";
	public static final String ERROR_UNDEFINED ="4008";

	public static ArrayList<String> submitCrashExcrption(Context context,
			String errorCode) {

		// Builds a new list of 14 entries: entry 4 is the current network type, entries 8 to 10
		// are the undefined action code, the quit code and the given errorCode, and the last four
		// are the platform, OS version, brand and device. The rest are empty strings.
		ArrayList<String> paramList = new ArrayList<String>();
		paramList.add("");
		paramList.add("");
		paramList.add("");
		paramList.add(NetworkUtils.netTypeToString(NetworkUtils
				.getNetworkType(context)));// network
		paramList.add("");
		paramList.add("");
		paramList.add("");
		paramList.add(ERROR_ACT_UNDEFINED);
		paramList.add(ERROR_QUIT);
		paramList.add(errorCode);
		paramList.add("android");
		paramList.add(LetvUtils.getOSVersionName());
		paramList.add(LetvUtils.getBrandName());
		paramList.add(LetvUtils.getDeviceName());
		return paramList;
	}

}
