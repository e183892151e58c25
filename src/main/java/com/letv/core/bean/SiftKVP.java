/*
 * Pairs an id with a key and a filter key, all plain strings that stay null until their setters
 * run. Nothing here checks them for emptiness or duplicates.
 */
package com.letv.core.bean;

/**
 * A key/value pair of a filter or tag.
 */
public class SiftKVP implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    private String id;
    private String key;
    private String filterKey;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getFilterKey() {
        return filterKey;
    }

    public void setFilterKey(String filterKey) {
        this.filterKey = filterKey;
    }
}
