/*
 * Collects a mapped class and an optional WHERE clause with its arguments; execute then opens that
 * class's table, creating it if missing, and deletes the matching rows.
 */
package com.syrenix.db.query;

import com.syrenix.db.SyrenixDatabase;
import com.syrenix.db.TableInfo;

/**
 * DELETE from a mapped table: new DeleteBuilder().from(X.class).where("submedia = ?", id).execute();
 * without where() every row goes.
 */
public class DeleteBuilder {

    private Class<?> type;
    private String where;
    private String[] args;

    public DeleteBuilder from(Class<?> type) {
        this.type = type;
        return this;
    }

    /**
     * Each argument is bound as its String.valueOf text, so 5 binds as "5" and null as "null".
     */
    public DeleteBuilder where(String clause, Object... args) {
        this.where = clause;
        this.args = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            this.args[i] = String.valueOf(args[i]);
        }
        return this;
    }

    public void execute() {
        TableInfo info = TableInfo.get(type);
        SyrenixDatabase.open(info).delete(info.quotedName(), where, args);
    }
}
