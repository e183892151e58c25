/*
 * Runs one request against the network and turns the outcome into either a returned
 * VolleyNetworkResult (sync mode) or a callback posted through the delivery (async mode, which
 * returns null). start checks cancellation, validation and connectivity, then fetches through the
 * Network and hands a usable response to parseResponse. Parsing and its exception handlers record
 * an integer data type on the request's mNetWorkDataHull, and checkHullType branches on that code
 * to cache, post or return the result. The same hull also collects the URL, the elapsed time and
 * the error-report flag that later steps read.
 */
package com.letv.core.network.volley;

import com.letv.core.bean.DataHull;
import com.letv.core.bean.LetvBaseBean;
import com.letv.core.config.LetvConfig;
import com.letv.core.network.volley.VolleyResponse.NetworkResponseState;
import com.letv.core.network.volley.VolleyResponse.ResponseSupplier;
import com.letv.core.network.volley.VolleyResult.VolleyNetworkResult;
import com.letv.core.network.volley.exception.DataIsErrException;
import com.letv.core.network.volley.exception.DataIsNullException;
import com.letv.core.network.volley.exception.DataNoUpdateException;
import com.letv.core.network.volley.exception.JsonCanNotParseException;
import com.letv.core.network.volley.exception.ParseException;
import com.letv.core.network.volley.exception.TokenLoseException;
import com.letv.core.network.volley.exception.VolleyException;
import com.letv.core.network.volley.listener.Network;
import com.letv.core.network.volley.listener.ResponseDelivery;
import com.letv.core.network.volley.listener.VolleyCache;
import com.letv.core.network.volley.toolbox.VolleyDbCache;
import com.letv.core.network.volley.toolbox.VolleyDiskCache;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.LetvLogApiTool;
import com.letv.core.utils.NetworkUtils;

/**
 * 从网络获取数据
 * 
 * @param <T> the generic type
 */
public class NetworkRequestData<T extends LetvBaseBean> extends BaseRequestData<T> {
    /** The 网络接口. */
    private final Network mNetwork;
    /** Whether the request is synchronous. */
    private final boolean mIsSync;

    /**
     * Instantiates a new network request data.
     * 
     * @param delivery the delivery
     * @param network the network
     * @param isSync 是否是同步请求
     */
    public NetworkRequestData(ResponseDelivery delivery, Network network, boolean isSync) {
        // The NETWORK supplier and the delivery passed to the base class are what the inherited
        // postResponse and postError use.
        super(ResponseSupplier.NETWORK, delivery);
        mNetwork = network;
        mIsSync = isSync;
    }

    /**
     * Every async path returns null, and the outcome reaches callers only through postResponse,
     * postError or finish. Sync callers always receive a result object whose state names the
     * outcome.
     */
    public VolleyNetworkResult<T> start(VolleyRequest<T> baseRequest) {
        VolleyNetworkResult<T> volleyResult = null;
        // A cancelled request stops here without touching the network and maps to IGNORE in sync
        // mode.
        if (isCanceled(baseRequest)) {
            if (mIsSync) {
                volleyResult = new VolleyNetworkResult<T>(null, baseRequest.mNetWorkDataHull,
                        NetworkResponseState.IGNORE);
            }
            return volleyResult;
        }

        // A request that fails its own validation maps to PRE_FAIL and is never sent.
        if (!isValidateSuccess(baseRequest)) {
            if (mIsSync) {
                volleyResult = new VolleyNetworkResult<T>(null, baseRequest.mNetWorkDataHull,
                        NetworkResponseState.PRE_FAIL);
            }
            return volleyResult;
        }
        VolleyResponse response = null;

        // NETWORK_ERROR is the default failure state. It changes to NETWORK_NOT_AVAILABLE only
        // when there is no connectivity, and then an empty response carrying only the NETWORK
        // supplier is passed to the availability check.
        NetworkResponseState failState = NetworkResponseState.NETWORK_ERROR;
        if (!NetworkUtils.isNetworkAvailable(baseRequest.mContext)) {
            response = new VolleyResponse(ResponseSupplier.NETWORK);
            failState = NetworkResponseState.NETWORK_NOT_AVAILABLE;
        } else {
            // The network is available, so fetch the response from it.
            response = fetchResponseFromNetwork(baseRequest);
        }
        if (isResponseAvailabe(baseRequest, response)) {
            // Parse the response.
            volleyResult = parseResponse(baseRequest, response);
        } else {
            if (mIsSync) {
                String postErrorInfo = "";
                if (baseRequest.shouldPostErrorReport()) {
                    postErrorInfo = baseRequest.getErrorInfo();
                }
                volleyResult = new VolleyNetworkResult<T>(null, baseRequest.mNetWorkDataHull, failState,
                        postErrorInfo);
            } else if (baseRequest.isAlwaysCallbackNetworkResponse() || !baseRequest.isCacheSuccess()) {
                postError(baseRequest, failState);
            } else {
                baseRequest.finish();
            }
        }
        // can be null
        return volleyResult;
    }

    /**
     * Fetch response from network.
     * 
     * @param baseRequest the base request
     * @return the 网络实体
     */
    private VolleyResponse fetchResponseFromNetwork(VolleyRequest<T> baseRequest) {
        VolleyResponse volleyResponse = null;
        // A null request gets an empty response without calling the Network.
        if (baseRequest == null) {
            return new VolleyResponse(ResponseSupplier.NETWORK);
        }
        long requestStart = 0;
        long requestEnd = 0;
        try {
            requestStart = System.currentTimeMillis();
            // Do the request.
            volleyResponse = mNetwork.performRequest(baseRequest);
            requestEnd = System.currentTimeMillis();
        } catch (VolleyException exception) {
            exception.printStackTrace();
            volleyResponse = new VolleyResponse(ResponseSupplier.NETWORK);
            baseRequest.setNeedPostErrorReport();
            logExpInfo(baseRequest, 258, exception);
        }
        // Error-info slot 0 holds the URL and slot 2 holds the elapsed milliseconds. For example,
        // a start of 1200 and an end of 1530 store "330". When the call threw, slot 2 is an empty
        // string.
        baseRequest.mNetWorkDataHull.addErrorInfo(0, baseRequest.getUrl());

        if (requestStart != 0 && requestEnd != 0) {
            baseRequest.mNetWorkDataHull.addErrorInfo(2, "" + (requestEnd - requestStart));
        } else {
            baseRequest.mNetWorkDataHull.addErrorInfo(2, "");
        }
        // Must run after slot 2 is filled, because checkIsSlow reads that slot.
        checkIsSlow(baseRequest);
        return volleyResponse;
    }

    /**
     * Parses the response.
     * 
     * @param baseRequest the base request
     * @param response the response
     * @return the volley network result
     */
    private VolleyNetworkResult<T> parseResponse(VolleyRequest<T> baseRequest, VolleyResponse response) {
        // Parse the response data.
        DataHull networkHull = baseRequest.mNetWorkDataHull;
        // The response data becomes the hull's source data only if parse returns normally. A
        // missing network entry raises DataIsErrException, which is caught below and recorded as
        // 264.
        try {
            baseRequest.parse(response, ResponseSupplier.NETWORK);
            networkHull.setSourceData(response.data);
            if (baseRequest.getNetworkEntry() == null) {
                throw new DataIsErrException();
            } else {
                networkHull.setDataType(259);
            }
        } catch (ParseException parseExption) {
            parseExption.printStackTrace();
            // Each handler records its own code through logExpInfo: 257 for parse errors, 256 for
            // null data, 263 for JSON that cannot be parsed, 264 for bad data and 265 for no
            // update. Token loss sets 272 directly and is not logged.
            logExpInfo(baseRequest, 257, parseExption);
        } catch (DataIsNullException nullException) {
            nullException.printStackTrace();
            logExpInfo(baseRequest, 256, nullException);
        } catch (JsonCanNotParseException jsonExption) {
            jsonExption.printStackTrace();
            // The request's error code is copied into the hull's error message before the failure
            // is logged.
            baseRequest.mNetWorkDataHull.setErrMsg(baseRequest.getErrCode());
            logExpInfo(baseRequest, 263, jsonExption);
        } catch (DataIsErrException errException) {
            errException.printStackTrace();
            logExpInfo(baseRequest, 264, errException);
        } catch (DataNoUpdateException noUpdateException) {
            noUpdateException.printStackTrace();
            logExpInfo(baseRequest, 265, noUpdateException);
        } catch (TokenLoseException tokenLoseException) {
            tokenLoseException.printStackTrace();
            networkHull.setDataType(272);
        }
        // Message and mark id are copied into the hull whatever the parse outcome was.
        baseRequest.mNetWorkDataHull.setMessage(baseRequest.getMessage());
        baseRequest.mNetWorkDataHull.setMarkId(baseRequest.getMarkId());
        return checkHullType(baseRequest, response);
    }

    /**
     * 根据数据类型分发结果
     * 
     * @param baseRequest the base request
     * @param response the response
     */
    private VolleyNetworkResult<T> checkHullType(VolleyRequest<T> baseRequest, VolleyResponse response) {
        int dataType = baseRequest.mNetWorkDataHull.getDataType();
		// A 259 result is cached first and then returned or posted as SUCCESS.
		if (dataType == 259) {
			// Add the network data to the cache.
			addNetworkDataToCache(baseRequest, response);
			if (mIsSync) {
				return new VolleyNetworkResult<T>(baseRequest.getNetworkEntry(), baseRequest.mNetWorkDataHull,
						NetworkResponseState.SUCCESS);
			} else {
				postResponse(baseRequest);
			}
		} else if (dataType == 263 || dataType == 257 || dataType == 264) {
			// Codes 263, 257 and 264 also flag the request for an error report, so sync results
			// carry its error info.
			baseRequest.setNeedPostErrorReport();
			if (mIsSync) {
				String postErrorInfo = baseRequest.getErrorInfo();
				return new VolleyNetworkResult<T>(null, baseRequest.mNetWorkDataHull,
						NetworkResponseState.RESULT_ERROR, postErrorInfo);
			} else if (baseRequest.isAlwaysCallbackNetworkResponse() || !baseRequest.isCacheSuccess()) {
				postError(baseRequest, NetworkResponseState.RESULT_ERROR);
			} else {
				baseRequest.finish();
			}
		} else if (dataType == 265) {
			if (mIsSync) {
				return new VolleyNetworkResult<T>(null, baseRequest.mNetWorkDataHull,
						NetworkResponseState.RESULT_NOT_UPDATE);
			} else {
				// In async mode RESULT_NOT_UPDATE is posted even when the cache load succeeded,
				// unlike the other failure branches.
				postError(baseRequest, NetworkResponseState.RESULT_NOT_UPDATE);
			}
		} else {
			// Every other code, such as 256, 272 or an unset type, is treated as NETWORK_ERROR.
			if (mIsSync) {
				return new VolleyNetworkResult<T>(null, baseRequest.mNetWorkDataHull,
						NetworkResponseState.NETWORK_ERROR);
			} else if (baseRequest.isAlwaysCallbackNetworkResponse() || !baseRequest.isCacheSuccess()) {
				postError(baseRequest, NetworkResponseState.NETWORK_ERROR);
			} else {
				baseRequest.finish();
			}
		}
		// Each sync branch above has already returned, so async calls finish here with null.
		if (mIsSync) {
			return new VolleyNetworkResult<T>(null, baseRequest.mNetWorkDataHull, NetworkResponseState.UNKONW);
		} else {
			return null;
		}
    }

    /**
     * Adds the network data to cache.
     * 
     * @param baseRequest the base request
     * @param response the response
     */
    private void addNetworkDataToCache(VolleyRequest<T> baseRequest, VolleyResponse response) {
        if (baseRequest == null || response == null) {
            return;
        }
        // The cache type decides what is stored. A disk cache gets the raw response bytes, a
        // database cache gets the parsed entry, and any other cache stores nothing.
        VolleyCache<?> volleyCache = baseRequest.getVolleyCache();
        if (volleyCache instanceof VolleyDiskCache) {
            ((VolleyDiskCache) volleyCache).add(baseRequest, response.data);
        } else if (volleyCache instanceof VolleyDbCache) {
            ((VolleyDbCache) volleyCache).add(baseRequest, baseRequest.getNetworkEntry());
        }
    }

    /**
     * Log exp info.
     * 
     * @param baseRequest the base request
     * @param error the error
     * @param exp the exp
     */
    private void logExpInfo(VolleyRequest<T> baseRequest, int error, Exception exp) {
        if (baseRequest == null || exp == null) {
            return;
        }
        DataHull hull = baseRequest.mNetWorkDataHull;
        // Setting the data type here is what steers checkHullType into its failure branches. The
        // same code, the exception message, the URL and the hull's source data are reported
        // through LetvLogApiTool.
        hull.setDataType(error);
        String errMsg = exp.getMessage();
        LetvLogApiTool.createExceptionInfo(error, errMsg, baseRequest.getUrl(), hull.getSourceData());
    }

    /**
     * Check is slow.
     * 
     * @param baseRequest the base request
     */
    private void checkIsSlow(VolleyRequest<T> baseRequest) {
        // Slot 2 holds the elapsed milliseconds written in fetchResponseFromNetwork. SLOW_TIME_OUT
        // is scaled by 1000 to milliseconds, so a value of 1.5 gives 1500, and a 1600 ms call
        // flags the request for an error report.
        int currentCost = BaseTypeUtils.stoi(baseRequest.mNetWorkDataHull.getErrorInfo()[2]);
        int slow = (int) (LetvConfig.SLOW_TIME_OUT * 1000.0);
        if (currentCost > slow) {
            baseRequest.setNeedPostErrorReport();
        }
    }
}
