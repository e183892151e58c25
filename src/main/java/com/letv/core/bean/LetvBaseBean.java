package com.letv.core.bean;

import java.io.Serializable;

/**
 * Marker for every bean the letv parsers and requests hand around.
 */
public interface LetvBaseBean extends Serializable {
}
