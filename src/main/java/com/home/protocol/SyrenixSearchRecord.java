package com.home.protocol;

import com.framework.database.vender.activeandroid.Model;
import com.framework.database.vender.activeandroid.annotation.Column;
import com.framework.database.vender.activeandroid.annotation.Table;

/**
 * Stores search keywords in the SEARCH_RECORD table; the keyword column is unique, so each keyword
 * has one row with its time.
 */
@Table(name = "SEARCH_RECORD")
public class SyrenixSearchRecord extends Model {

    @Column(name = "keyword", unique = true)
    public String keyword;

    @Column(name = "time")
    public long time;
}
