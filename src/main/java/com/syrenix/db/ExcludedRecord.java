package com.syrenix.db;

import java.io.Serializable;

/**
 * Base of every bean kept in the local store: the SQLite row id of its last save or load.
 * The field is transient, so Gson and serialization leave it out.
 */
public abstract class ExcludedRecord implements Serializable {

    protected transient long rowId = -1;
}
