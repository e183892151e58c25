package com.letv.core.network.volley;

import android.text.TextUtils;

import com.letv.core.bean.LetvBaseBean;
import com.letv.core.network.volley.VolleyResponse.NetworkResponseState;
import com.letv.core.network.volley.VolleyResponse.ResponseSupplier;
import com.letv.core.network.volley.listener.ResponseDelivery;

/**
 * Common steps of one pass of a request: the checks before it and handing on its result.
 */
public abstract class BaseRequestData<T extends LetvBaseBean> {

    protected final ResponseSupplier mSupplier;
    protected final ResponseDelivery mDelivery;

    public BaseRequestData(ResponseSupplier supplier, ResponseDelivery delivery) {
        mSupplier = supplier;
        mDelivery = delivery;
    }

    /** A cancelled request leaves the queue without any callback. */
    protected boolean isCanceled(VolleyRequest<T> request) {
        if (request.isCanceled()) {
            request.finish();
            return true;
        }
        return false;
    }

    /** A request without a url fails before it starts (PRE_FAIL). */
    protected boolean isValidateSuccess(VolleyRequest<T> request) {
        if (TextUtils.isEmpty(request.getUrl())) {
            mDelivery.postNetworkResponse(request, NetworkResponseState.PRE_FAIL);
            return false;
        }
        return true;
    }

    protected boolean isResponseAvailabe(VolleyRequest<T> request, VolleyResponse response) {
        return response != null && !TextUtils.isEmpty(response.data);
    }

    protected void postResponse(VolleyRequest<T> request) {
        mDelivery.postNetworkResponse(request, NetworkResponseState.SUCCESS);
    }

    protected void postError(VolleyRequest<T> request, NetworkResponseState state) {
        mDelivery.postNetworkResponse(request, state);
    }
}
