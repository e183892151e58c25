/*
 * Exposes one SQLite table, ads_table, through a content provider so that callers reach it only by
 * content URIs. A static UriMatcher maps the single ads_table path to the ADS code, and insert,
 * delete, update and query each match the URI first and throw UnsupportedOperationException for
 * anything else. onCreate must run before any of them, because it creates the SQLiteDataBase
 * helper whose database every operation opens. Successful inserts and every delete or update
 * notify observers of the request URI, and query cursors watch that same URI, so listeners learn
 * of changes.
 */
package com.letv.ads.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class AdsContentProvider extends ContentProvider {

    /**
     * Both URI_ADS and the matcher entry are built from this value during class initialization, so
     * it must equal the authority the provider is registered under.
     */
    public static String AUTHORITY              = "com.letv.sdk.ads.db.AdsContentProvider.qingchun";

    private static final int ADS                = 100;

    static {
        if (AUTHORITY == null) {
            AUTHORITY = "com.letv.ads.db.AdsContentProvider.qingchun";
        }
    }

    /**
     * Static initializers run in text order, so this is built after the block above; assigning
     * AUTHORITY later changes neither this URI nor the matcher entry.
     */
    public static final Uri URI_ADS             = Uri.parse("content://" + AUTHORITY
                                                        + "/ads_table");

    private static final UriMatcher URI_MATCHER = new UriMatcher(
                                                        UriMatcher.NO_MATCH);

    private SQLiteDataBase sqliteDataBase;

    static {
        // Only the bare table path is registered, so a URI with an appended id, such as
        // ads_table/5, matches nothing and makes every operation throw.
        URI_MATCHER.addURI(AUTHORITY, "ads_table", ADS);
    }

    @Override
    public boolean onCreate() {
        sqliteDataBase = new SQLiteDataBase(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int code = URI_MATCHER.match(uri);
        SQLiteDatabase db = sqliteDataBase.getWritableDatabase();
        Uri newUri = null;
        switch (code) {
            case ADS:
                // Passing "AD" as the null-column hack lets an empty ContentValues still insert a
                // row, with AD set to null.
                long newId = db.insert("ads_table", "AD", values);
                // SQLiteDatabase.insert returns -1 on failure; the check leaves newUri null, so
                // the caller gets null and no change is announced.
                if (newId > 0) {
                    newUri = ContentUris.withAppendedId(URI_ADS, newId);
                }
                break;
            default:
                throw new UnsupportedOperationException(
                        "Unknown or unsupported URL: " + uri.toString());
        }
        if (newUri != null) {
            // Observers are told about the request URI, not the id-suffixed URI that is returned.
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return newUri;
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        int code = URI_MATCHER.match(uri);
        SQLiteDatabase db = sqliteDataBase.getWritableDatabase();
        int affectRows = 0;
        switch (code) {
            case ADS:
                // A null where clause deletes every row, which clearAll relies on.
                affectRows = db.delete("ads_table", where, whereArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            default:
                throw new UnsupportedOperationException(
                        "Unknown or unsupported URL: " + uri.toString());
        }
        return affectRows;
    }

    @Override
    public int update(Uri uri, ContentValues value, String where,
            String[] whereArgs) {
        int code = URI_MATCHER.match(uri);
        SQLiteDatabase db = sqliteDataBase.getWritableDatabase();
        int affectRows = 0;
        switch (code) {
            case ADS:
                affectRows = db.update("ads_table", value, where, whereArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            default:
                throw new UnsupportedOperationException(
                        "Unknown or unsupported URL: " + uri.toString());
        }
        return affectRows;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String where,
            String[] whereArgs, String sortOrder) {
        int code = URI_MATCHER.match(uri);
        SQLiteDatabase db = sqliteDataBase.getWritableDatabase();
        Cursor cursor = null;
        switch (code) {
            case ADS:
                // The projection argument is not passed on, so all columns come back.
                cursor = db
                        .query("ads_table", null, where, whereArgs, null, null,
                                sortOrder);
                // Registering the cursor on the request URI lets it observe the notifyChange calls
                // made by insert, delete and update.
                cursor.setNotificationUri(getContext().getContentResolver(),
                        uri);
                break;
            default:
                throw new UnsupportedOperationException(
                        "Unknown or unsupported URL: " + uri.toString());
        }
        return cursor;
    }

}
