/*
 * The from, orderBy and limit calls only store settings. execute opens the class's table (creating
 * it if missing), selects every column of every row in the given order and limit, and maps each
 * row to a bean through TableInfo.fromCursor.
 */
package com.syrenix.db.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syrenix.db.ExcludedEntity;
import com.syrenix.db.SyrenixDatabase;
import com.syrenix.db.TableInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * SELECT over a mapped table: new QueryBuilder().from(X.class).orderBy("time DESC").limit(10).execute()
 */
public class QueryBuilder {

    private Class<? extends ExcludedEntity> type;
    private String orderBy;
    private String limit;

    public QueryBuilder from(Class<? extends ExcludedEntity> type) {
        this.type = type;
        return this;
    }

    public QueryBuilder orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public QueryBuilder limit(int limit) {
        // Kept as text because SQLiteDatabase.query takes the limit as a string; when limit is
        // never called it stays null and no LIMIT applies.
        this.limit = String.valueOf(limit);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends ExcludedEntity> List<T> execute() {
        TableInfo info = TableInfo.get(type);
        SQLiteDatabase db = SyrenixDatabase.open(info);
        List<T> result = new ArrayList<>();
        // The rowid, aliased as _rowid, is selected alongside every column because fromCursor
        // reads it to set each bean's rowId.
        Cursor cursor = db.query(info.quotedName(), new String[]{"rowid AS _rowid", "*"},
                null, null, null, null, orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                result.add((T) info.fromCursor(type, cursor));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return result;
    }
}
