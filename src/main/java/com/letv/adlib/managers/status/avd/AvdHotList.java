/*
 * Parses a JSON array of two-integer arrays into start/end hot points and reports the earliest
 * start and latest end, each scaled by 1000. Both results are computed lazily and cached in fields
 * that use -1 as unset. Both are 0 when no data was parsed.
 */
package com.letv.adlib.managers.status.avd;

import android.text.TextUtils;

import com.letv.adlib.managers.debugger.ARKDebugManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

public class AvdHotList {
	private int maxPoint = -1;
	private int minPoint = -1;
	public boolean hasData = false;
	private List<HotPoint> hostList;

	public AvdHotList(String hotListStr) {
		resolveHotList(hotListStr);

	}

	private void resolveHotList(String hotListStr) {
		// For null or empty input the list stays null and hasData false, which the getters check
		// before touching the list.
		if (!TextUtils.isEmpty(hotListStr)) {
			hostList = new ArrayList<HotPoint>();
			try {
				JSONArray allArray = new JSONArray(hotListStr);
				for (int i = 0; i < allArray.length(); i++) {
					JSONArray point = allArray.getJSONArray(i);
					HotPoint hotPoint = new HotPoint(point.getInt(0), point.getInt(1));
					hostList.add(hotPoint);
				}
				hasData = true;
			} catch (Exception e) {
				ARKDebugManager.showArkErrorInfo("avd解析热点数据出错", e);
				hasData = false;
			}
			// An empty array parses without error but still leaves hasData false; a failure midway
			// keeps the entries already added.
			if (hostList.size() == 0) {
				hasData = false;
			}
		}
	}

	public int getMaxPoint() {
		if (maxPoint != -1) {
			return maxPoint;
		} else if (hasData && hostList.size() > 0) {
			// Sorting by end puts the latest end last, so [[5,10],[2,8]] gives 10000.
			Collections.sort(hostList);
			maxPoint = hostList.get(hostList.size() - 1).end * 1000;
			return maxPoint;
		}
		return 0;
	}

	public int getMinPoint() {
		if (minPoint != -1) {
			return minPoint;
		} else if (hasData && hostList.size() > 0) {
			Collections.sort(hostList);
			int minStart = hostList.get(0).start;
			// The sort is by end, so the first entry need not have the smallest start and a scan
			// is needed; the example above gives 2000.
			for (HotPoint hotPoint : hostList) {
				if (hotPoint.start < minStart) {
					minStart = hotPoint.start;
				}
			}
			minPoint = minStart * 1000;
			return minPoint;
		}
		return 0;
	}

	private class HotPoint implements Comparable<HotPoint> {
		private int start;
		public int end;

		public HotPoint(int start, int end) {
			this.start = start;
			this.end = end;
		}

		@Override
		public int compareTo(HotPoint another) {
			if (another == null) {
				return 1;
			} else {
				return end - another.end;

			}
		}

	}
}
