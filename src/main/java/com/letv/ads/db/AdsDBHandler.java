/*
 * Stores ad data as JSON text keyed by an ad name, going through AdsContentProvider's URI rather
 * than opening the database. Each row holds the name in AD and the serialized ad in Content.
 * saveAd keeps a single row per name by checking has and removing any match before inserting, and
 * getAd reads that row back and rebuilds splash elements using the client's start-up info.
 */
package com.letv.ads.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.letv.adlib.model.services.CommonAdDataService;
import com.letv.adlib.sdk.types.AdElement;
import com.letv.adlib.sdk.types.AdElementSplash;
import com.letv.ads.util.ClientInfoUtil;
import com.letv.ads.util.LogInfo;

import java.util.ArrayList;

public class AdsDBHandler {

    public static void saveAd(Context context, String adName, AdElement adInfo) {
        // Removing first means repeated saves under one name leave one row instead of piling up
        // duplicates.
        if (has(context, adName)) {
            remove(context, adName);
        }
        // A null ad still clears an existing entry: saveAd(ctx, "x", null) deletes the row for "x"
        // and inserts nothing.
        if (adInfo != null) {
            ContentValues values = new ContentValues();
            values.put("AD", adName);
            values.put("Content", CommonAdDataService.getAdJsonString(adInfo));
            context.getContentResolver().insert(AdsContentProvider.URI_ADS,
                    values);
        }
    }

    public static ArrayList<AdElementSplash> getAd(Context context,
            String adName) {
        ArrayList<AdElementSplash> adInfo = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(AdsContentProvider.URI_ADS, null,
                    "AD= ?", new String[] { adName }, null);
            // Only the first matching row is read; with no match, adInfo stays null and null is
            // returned.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                String jsonStr = cursor.getString(cursor.getColumnIndexOrThrow("Content"));
                adInfo = CommonAdDataService.convertWithJSONStrAndClientInfo(
                        ClientInfoUtil.getBeginInfo(context),
                        jsonStr);
                LogInfo.log("bootPic", "resolve data:adInfo="
                        + (adInfo == null ? "isNull" : adInfo.size()));
            }
        } finally {
            // Runs even when parsing throws, so the cursor is closed on every path.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return adInfo;
    }

    public static void update(Context context, String adName, AdElement boot) {
        ContentValues cv = new ContentValues();
        cv.put("AD", adName);
        // Only splash elements carry jsonStr; for other types the update rewrites AD with its own
        // value and leaves Content unchanged.
        if (boot != null && boot instanceof AdElementSplash) {
            cv.put("Content", ((AdElementSplash)boot).jsonStr);
        }
        context.getContentResolver().update(AdsContentProvider.URI_ADS, cv, "AD=?",
                new String[] { adName });
    }

    public static void clearAll(Context context) {
        context.getContentResolver().delete(AdsContentProvider.URI_ADS, null, null);
    }

    public static void remove(Context context, String adName) {
        context.getContentResolver().delete(AdsContentProvider.URI_ADS, "AD=?",
                new String[] { adName });
    }

    public static boolean has(Context context, String adName) {
        Cursor cursor = null;
        boolean hasAD = false;
        try {
            cursor = context.getContentResolver().query(AdsContentProvider.URI_ADS, null,
                    "AD=?", new String[] { adName }, null);
            // True when at least one row is stored under adName.
            hasAD = cursor.getCount() > 0;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return hasAD;
    }
}
