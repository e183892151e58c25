/*
 * Builds and caches the mapping between a class and its SQLite table by reflection. It reads the
 * table name from @TableName and collects every @Column field of the class and its superclasses.
 * createSql turns those fields into the table schema, toValues turns a bean into a row for inserts
 * and updates, and fromCursor turns a queried row back into a bean. SyrenixDatabase,
 * ExcludedEntity and the query builders all work from the one instance per class that get returns.
 */
package com.syrenix.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.syrenix.db.annotation.Column;
import com.syrenix.db.annotation.TableName;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The table of a class: its @TableName and its @Column fields. Numbers and booleans are stored
 * as INTEGER/REAL, strings as TEXT, any other field (a nested bean) as its JSON text.
 */
public class TableInfo {

    /**
     * One TableInfo per class, built on the first get for that class and reused afterwards; get is
     * synchronized because this HashMap is not thread-safe.
     */
    private static final Map<Class<?>, TableInfo> TABLES = new HashMap<>();
    private static final Gson GSON = new Gson();

    public final String name;
    public final List<Field> fields = new ArrayList<>();
    /**
     * Null when no field is marked as the primary key, in which case ExcludedEntity targets rows
     * by rowid. If several fields are marked, the last one scanned wins, and superclass fields are
     * scanned after the subclass's.
     */
    public Field primaryKey;

    public static synchronized TableInfo get(Class<?> type) {
        TableInfo info = TABLES.get(type);
        if (info == null) {
            info = new TableInfo(type);
            TABLES.put(type, info);
        }
        return info;
    }

    private TableInfo(Class<?> type) {
        TableName table = type.getAnnotation(TableName.class);
        if (table == null) {
            throw new IllegalArgumentException(type.getName() + " has no @TableName");
        }
        name = table.name();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column != null) {
                    field.setAccessible(true);
                    fields.add(field);
                    if (column.primaryKey()) {
                        primaryKey = field;
                    }
                }
            }
        }
    }

    static String columnName(Field field) {
        return field.getAnnotation(Column.class).name();
    }

    public String quotedName() {
        return "\"" + name + "\"";
    }

    String createSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quotedName()).append(" (");
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            Class<?> t = field.getType();
            // Float and double types give REAL. Other primitives, Number subclasses and Boolean
            // give INTEGER, and everything else gives TEXT; for example, long and Integer give
            // INTEGER, while a String or List gives TEXT.
            String type = t == float.class || t == double.class || t == Float.class || t == Double.class ? "REAL"
                    : t.isPrimitive() || Number.class.isAssignableFrom(t) || t == Boolean.class ? "INTEGER" : "TEXT";
            // The first column gets no leading comma and every name is quoted. For example, an int
            // key id and a String title give CREATE TABLE IF NOT EXISTS "t" ("id" INTEGER PRIMARY
            // KEY, "title" TEXT).
            sql.append(i == 0 ? "\"" : ", \"").append(columnName(field)).append("\" ").append(type);
            if (field == primaryKey) {
                sql.append(" PRIMARY KEY");
            }
        }
        return sql.append(')').toString();
    }

    /**
     * Wraps the checked IllegalAccessException as an unchecked IllegalStateException so that
     * callers need no try blocks.
     */
    Object get(Field field, Object entity) {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The order of the checks matters: Boolean is tested before Number, and Float or Double before
     * other Numbers. So true is stored as 1, 2.5f as 2.5 and Integer 7 as 7L, a nested bean
     * becomes Gson JSON text and null becomes SQL NULL.
     */
    ContentValues toValues(Object entity) {
        ContentValues values = new ContentValues();
        for (Field field : fields) {
            String column = columnName(field);
            Object value = get(field, entity);
            if (value == null) {
                values.putNull(column);
            } else if (value instanceof String) {
                values.put(column, (String) value);
            } else if (value instanceof Boolean) {
                values.put(column, (Boolean) value ? 1 : 0);
            } else if (value instanceof Float || value instanceof Double) {
                values.put(column, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                values.put(column, ((Number) value).longValue());
            } else {
                values.put(column, GSON.toJson(value));
            }
        }
        return values;
    }

    /** The cursor must hold the row's rowid in a column named _rowid. */
    public <T extends ExcludedRecord> T fromCursor(Class<T> type, Cursor cursor) throws ReflectiveOperationException {
        // The class needs a no-argument constructor that newInstance can call.
        T entity = type.newInstance();
        // QueryBuilder supplies this column as the alias of rowid, so later save and delete calls
        // on the bean target this row.
        entity.rowId = cursor.getLong(cursor.getColumnIndex("_rowid"));
        for (Field field : fields) {
            int i = cursor.getColumnIndex(columnName(field));
            // Columns absent from the cursor and NULL values are skipped, which leaves the field
            // at the value the constructor gave it.
            if (i < 0 || cursor.isNull(i)) {
                continue;
            }
            Class<?> t = field.getType();
            if (t == String.class) {
                field.set(entity, cursor.getString(i));
            } else if (t == int.class || t == Integer.class) {
                field.set(entity, cursor.getInt(i));
            } else if (t == long.class || t == Long.class) {
                field.set(entity, cursor.getLong(i));
            } else if (t == boolean.class || t == Boolean.class) {
                field.set(entity, cursor.getInt(i) != 0);
            } else if (t == float.class || t == Float.class) {
                field.set(entity, cursor.getFloat(i));
            } else if (t == double.class || t == Double.class) {
                field.set(entity, cursor.getDouble(i));
            } else if (t == short.class || t == Short.class) {
                field.set(entity, cursor.getShort(i));
            } else {
                // Parsing with the field's generic type lets a List<X> field come back with X
                // elements rather than raw maps.
                field.set(entity, GSON.fromJson(cursor.getString(i), field.getGenericType()));
            }
        }
        return entity;
    }
}
