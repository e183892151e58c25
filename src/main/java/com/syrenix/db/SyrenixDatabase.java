package com.syrenix.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * The local store (syrenix.db). Each mapped class gets its table on first use.
 * init(Context) gives it the application context; without it, the running application is used.
 */
public class SyrenixDatabase extends SQLiteOpenHelper {

    private static final String NAME = "syrenix.db";
    private static final int VERSION = 1;

    private static Context sContext;
    private static SyrenixDatabase sInstance;

    private final Context context;
    private final Set<String> tables = new HashSet<>();

    private SyrenixDatabase(Context context) {
        super(context, NAME, null, VERSION);
        this.context = context;
    }

    public static synchronized void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The database, with the table of the given class created if missing. */
    public static synchronized SQLiteDatabase open(TableInfo info) {
        Context context = currentApplication();
        if (context == null) {
            context = sContext;
        }
        if (context == null) {
            throw new IllegalStateException("SyrenixDatabase.init(Context) was not called");
        }
        if (sInstance == null || sInstance.context != context) {
            sInstance = new SyrenixDatabase(context);
        }
        SQLiteDatabase db = sInstance.getWritableDatabase();
        if (sInstance.tables.add(info.name)) {
            db.execSQL(info.createSql());
        }
        return db;
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // tables are created on first use of their class
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
