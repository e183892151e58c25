/*
 * Fetches expression-package data from the Syrenix API and keeps it in memory so that repeat
 * requests skip the network. getEmojListData loads the whole package list once into emojListDatas,
 * and getEmojData loads one package's entries by id into emjDatasMap. Each request runs on the io
 * scheduler and delivers on the Android main thread, then reports through the caller's
 * EmjDataObserve. Errors are only logged, so the observer hears nothing in that case. onDestroy
 * cancels the latest request of each kind.
 */
package com.letv.android.client.album.controller;

import api.AuthExpiredObserver;
import api.SyrenixApi;
import api.RetrofitClient;

import app.util.DebugLog;

import com.syrenix.app.SyreNixApplication;
import com.syrenix.bean.ExpressionPackageBean;
import com.syrenix.bean.base.BaseListResponse;

import java.util.HashMap;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @ClassName AlbumRoomEmojController
 * @Description 获取表情包数据
 */

public class AlbumRoomEmojController {


    /**
     * Handle for the latest list request, kept so that a new list request or onDestroy can cancel
     * it.
     */
    private Subscription getEmjListSubscription;
    /**
     * Handle for the latest single-package request, which only onDestroy cancels.
     */
    private Subscription getSinggleEmjDatasSubscription;
    /**
     * Cached package list, where null means not loaded yet; a successful response whose data is
     * null also leaves it null, so the next call fetches again.
     */
    private List<ExpressionPackageBean> emojListDatas;
    /**
     * Per-id cache of package contents that only ever receives non-null lists, so a hit always
     * hands back a list.
     */
    private HashMap<String, List<ExpressionPackageBean>> emjDatasMap = new HashMap<>();

    /**
     * 获取表情包列表数据
     *
     * @param emjDataObserve
     */
    public void getEmojListData(final EmjDataObserve emjDataObserve) {
        // When the list is cached, the observer is answered at once on the caller's thread with no
        // request.
        if (emojListDatas == null) {
            // An earlier list request still running is cancelled, so only the newest response
            // reaches its observer.
            if (getEmjListSubscription != null) {
                getEmjListSubscription.unsubscribe();
            }
            getEmjListSubscription = RetrofitClient.createService(SyrenixApi.class)
                    .getExpressionPackages(SyreNixApplication.getInstance().getVersionName())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new AuthExpiredObserver<BaseListResponse<ExpressionPackageBean>>() {
                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                            DebugLog.error(throwable.getMessage());
                        }

                        @Override
                        public void onNext(BaseListResponse<ExpressionPackageBean> baseListResponse) {
                            super.onNext(baseListResponse);
                            // A null or unsuccessful response is dropped without calling the
                            // observer, and the cache stays empty, so the next call retries.
                            if (baseListResponse != null && baseListResponse.success) {
                                emojListDatas = baseListResponse.data;
                                emjDataObserve.onGetEmjList(emojListDatas);
                            }
                        }
                    });
        } else {
            emjDataObserve.onGetEmjList(emojListDatas);
        }
    }

    /**
     * 获取单个表情包的数据
     *
     * @param id
     * @param emjDataObserve
     */
    public void getEmojData(final String id, final EmjDataObserve emjDataObserve) {
        // A cache hit answers synchronously on the caller's thread, while a miss answers later on
        // the main thread.
        if (emjDatasMap.containsKey(id)) {
            emjDataObserve.onGetEmjData(emjDatasMap.get(id));
        } else {
            getSinggleEmjDatasSubscription = RetrofitClient.createService(SyrenixApi.class)
                    .getExpressionPackage(id)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new AuthExpiredObserver<BaseListResponse<ExpressionPackageBean>>() {
                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                            DebugLog.error(throwable.getMessage());
                        }

                        @Override
                        public void onNext(BaseListResponse<ExpressionPackageBean> baseListResponse) {
                            super.onNext(baseListResponse);
                            // Only a successful answer with data is cached under id, so a failed one
                            // is asked for again on the next call.
                            if (baseListResponse != null) {
                                if (baseListResponse.success && baseListResponse.data != null) {
                                    emjDatasMap.put(id, baseListResponse.data);
                                }
                                // The observer is called for any non-null response, failed ones
                                // too, so it may receive null data; only a null response is
                                // skipped.
                                emjDataObserve.onGetEmjData(baseListResponse.data);
                            }
                        }
                    });
        }
    }

    public void onDestroy() {
        if (getEmjListSubscription != null) {
            getEmjListSubscription.unsubscribe();
        }
        if (getSinggleEmjDatasSubscription != null) {
            getSinggleEmjDatasSubscription.unsubscribe();
        }
    }

    /**
     * Each method matches one fetch: onGetEmjList for getEmojListData and onGetEmjData for
     * getEmojData.
     */
    public interface EmjDataObserve {
        void onGetEmjData(List<ExpressionPackageBean> datas);

        void onGetEmjList(List<ExpressionPackageBean> datas);
    }
}
