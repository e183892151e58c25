/*
 * Keeps one registry of activities keyed by string tag, so callers can finish one of them, all but
 * one, or all of them. getInstance lazily creates the single instance, and its LinkedHashMap is
 * the only shared state that every method edits. Activities already finishing are never finished
 * again.
 */
package com.letv.core.utils;

import android.app.Activity;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 业务无关，仅是通过activity的引用，加以此activity生命周期的管理
 */
public class ActivityUtils {

    private static ActivityUtils instance = null;
    /**
     * Insertion order is kept, so bulk removal finishes activities from the oldest registered to
     * the newest.
     */
    private Map<String, Activity> mActivityMap = new LinkedHashMap<String, Activity>();

    private ActivityUtils() {

    }

    public static ActivityUtils getInstance() {
        if (instance == null) {
            instance = new ActivityUtils();
        }
        return instance;
    }

    /**
     * An empty tag or a null activity is ignored. Reusing a tag finishes the earlier activity
     * before the new one replaces it.
     */
    public void addActivity(String activityTag, Activity activity) {
        if (!TextUtils.isEmpty(activityTag) && activity != null) {
            removeActivity(activityTag, true);// 在put之前优先finish，仅针对单个activity做此操作
            mActivityMap.put(activityTag, activity);
        }
    }

    public void removeActivity(String activityTag, boolean isFinish) {
        // The entry is removed when the tag is present; it is finished only if isFinish is true.
        if (!TextUtils.isEmpty(activityTag) && mActivityMap.containsKey(activityTag)) {
            Activity value = mActivityMap.remove(activityTag);
            if (isFinish && value != null && !value.isFinishing()) {
                value.finish();
            }
        }

    }

    public void removeActivitiesExcept(String activityTag) {
        // An empty tag removes nothing, not even the other entries.
        if (!TextUtils.isEmpty(activityTag) && !mActivityMap.isEmpty()) {
            Set<String> keys = mActivityMap.keySet();
            Iterator<String> it = keys.iterator();
            while (it.hasNext()) {
                String key = it.next();
                if (!key.equals(activityTag)) {
                    Activity value = mActivityMap.get(key);
                    // Removing through the iterator rather than the map keeps the key-set
                    // iteration valid while entries are dropped.
                    it.remove();
                    if (value != null && !value.isFinishing()) {
                        value.finish();
                    }
                }
            }
        }
    }

    public void removeAll() {
        if (!mActivityMap.isEmpty()) {
            for (String key : mActivityMap.keySet()) {
                Activity value = mActivityMap.get(key);
                if (value != null && !value.isFinishing()) {
                    value.finish();
                }
            }
            mActivityMap.clear();
        }
    }

}
