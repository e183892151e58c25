/*
 * Search keyword record mapped to table SEARCH_RECORD, with keyword as the primary key column and
 * a long time column.
 */
package com.syrenix.bean;

import com.syrenix.db.ExcludedEntity;

import com.syrenix.db.annotation.Column;
import com.syrenix.db.annotation.TableName;

@TableName(name = "SEARCH_RECORD")
public class SearchRecordBean extends ExcludedEntity {

    @Column(name = "keyword", primaryKey = true)
    public String keyword;

    @Column(name = "time")
    public long time;
}
