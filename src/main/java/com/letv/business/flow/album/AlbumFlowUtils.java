/*
 * Maps a launch mode from 1 to 4 to a flow: modes 1–3 build AlbumPlayFlow with launch type one
 * lower, and mode 4 builds AlbumDownloadFlow with type 3.
 */
package com.letv.business.flow.album;

import android.content.Context;
import android.os.Bundle;

import com.letv.core.utils.LogInfo;

public class AlbumFlowUtils {

	public static AlbumPlayFlow getPlayFlow(Context context, int launchMode, Bundle extras) {
		LogInfo.log("AlbumFlow", "launchMode:" + launchMode);
		if (launchMode == 1) {
			return new AlbumPlayFlow(context, 0, extras);
		} else if (launchMode == 2) {
			return new AlbumPlayFlow(context, 1, extras);
		} else if (launchMode == 3) {
			return new AlbumPlayFlow(context, 2, extras);
		} else if (launchMode == 4) {
			return new AlbumDownloadFlow(context, 3, extras);
		}
		// Any other mode, such as 0 or 5, yields null, which callers must handle.
		return null;
	}
}
