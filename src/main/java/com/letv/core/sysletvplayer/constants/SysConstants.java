package com.letv.core.sysletvplayer.constants;

/**
 * Values the local player passes on when it hands the video to the picture-in-picture service.
 */
public class SysConstants {

	/** The same product code as LetvConfig.getPcode. */
	public static final String PCODE = "010110000";

	/** The app's version name (manifest versionName). */
	public static final String VERSION = "1.0";
}
