/*
 * Abstract VolleyCache base for LetvBaseBean models that adds only a public no-argument
 * constructor.
 */
package com.letv.core.network.volley.toolbox;

import com.letv.core.bean.LetvBaseBean;
import com.letv.core.network.volley.listener.VolleyCache;

public abstract class VolleyDbCache<T extends LetvBaseBean> implements VolleyCache<T> {

    public VolleyDbCache() {
    }


}
