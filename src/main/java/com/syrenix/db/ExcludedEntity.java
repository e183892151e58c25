package com.syrenix.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * A bean mapped by @TableName/@Column. save() replaces the row with the same primary key
 * (or, without a primary key column, the row it was loaded from); delete() removes that row.
 */
public abstract class ExcludedEntity extends ExcludedRecord {

    public void save() {
        TableInfo info = TableInfo.get(getClass());
        SQLiteDatabase db = SyrenixDatabase.open(info);
        ContentValues values = info.toValues(this);
        if (info.primaryKey == null && rowId > 0
                && db.update(info.quotedName(), values, "rowid = ?", new String[]{String.valueOf(rowId)}) > 0) {
            return;
        }
        rowId = db.insertWithOnConflict(info.quotedName(), null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void delete() {
        TableInfo info = TableInfo.get(getClass());
        Object key = info.primaryKey == null ? null : info.get(info.primaryKey, this);
        String where = key == null ? "rowid = ?" : "\"" + TableInfo.columnName(info.primaryKey) + "\" = ?";
        String arg = key == null ? String.valueOf(rowId) : String.valueOf(key);
        SyrenixDatabase.open(info).delete(info.quotedName(), where, new String[]{arg});
        rowId = -1;
    }
}
