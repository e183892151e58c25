/*
 * Carries the outcome of a request run synchronously: the bean, its DataHull, how the network pass
 * ended and an optional error text.
 */
package com.letv.core.network.volley;

import com.letv.core.bean.DataHull;
import com.letv.core.network.volley.VolleyResponse.NetworkResponseState;

/**
 * Results of a request run synchronously.
 */
public class VolleyResult {

    public static class VolleyNetworkResult<T> {

        public final T result;
        public final DataHull dataHull;
        public final NetworkResponseState networkState;
        /**
         * Null when built with the three-argument constructor.
         */
        public final String errorInfo;

        public VolleyNetworkResult(T result, DataHull dataHull, NetworkResponseState networkState) {
            this(result, dataHull, networkState, null);
        }

        public VolleyNetworkResult(T result, DataHull dataHull, NetworkResponseState networkState, String errorInfo) {
            this.result = result;
            this.dataHull = dataHull;
            this.networkState = networkState;
            this.errorInfo = errorInfo;
        }
    }
}
