/*
 * Shows a paged list of the users related to one user, with the user id, relation and title read
 * from the launching intent. getDatas requests each page together with the app version name. Each
 * result goes to setDatas or to the server-error state, and the back arrow closes the screen.
 */
package com.syrenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import api.AuthExpiredObserver;
import api.SyrenixApi;
import api.RetrofitClient;

import app.util.Constants;
import app.util.DebugLog;
import app.util.ToastUtils;

import com.syrenix.activity.base.SyrenixBaseListActivity;
import com.syrenix.adapter.FanListAdapter;
import com.syrenix.adapter.base.BaseDataAdapter;
import com.syrenix.app.SyreNixApplication;
import com.syrenix.bean.FanDataBean;
import com.syrenix.bean.base.BaseListResponse;
import com.syrenix.bean.base.BaseResultInfo;
import com.letv.android.young.client.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 粉丝关注的用户列表
 */
public class SyrenixFollowUsersActivity extends SyrenixBaseListActivity implements View.OnClickListener {

    private String targetUserId;
    private String relationType;// 关系
    private String screenTitle;//标题

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so the fields are already set while the base
        // class's setup runs; a missing extra leaves its field null.
        targetUserId = getIntent().getStringExtra(Constants.KEY_ID);
        relationType = getIntent().getStringExtra(Constants.KEY_RELATION);
        screenTitle = getIntent().getStringExtra(Constants.KEY_TITLE);
        super.onCreate(savedInstanceState);
        ImageView backButton = (ImageView) findViewByIdExt(R.id.iv_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        TextView titleView = (TextView) findViewByIdExt(R.id.tv_title);
        titleView.setText(screenTitle);
    }

    @Override
    protected BaseDataAdapter getAdapter() {
        return new FanListAdapter(this);
    }

    /**
     * Left empty because onCreate has already read the extras.
     */
    @Override
    protected void initIntent(Intent intent) {

    }

    @Override
    protected boolean enablePullRefresh() {
        return false;
    }

    @Override
    protected void getDatas() {
        // Requests page mLoadPage + 1 for targetUserId and relationType, passing the app's version
        // name; results are handled on the main thread.
        RetrofitClient.createService(SyrenixApi.class)
                .listFans(targetUserId, relationType, mLoadPage + 1, getPageSize(), SyreNixApplication.getInstance().getVersionName())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new AuthExpiredObserver() {
                    // Both onNext overloads cast the result to a BaseListResponse of FanDataBean
                    // and route it to handleResponse.
                    @Override
                    public void onNext(BaseResultInfo baseResultInfo) {
                        handleResponse((BaseListResponse<FanDataBean>) baseResultInfo);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((BaseListResponse<FanDataBean>) o);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request shows the server-error state, shows the exception
                        // message as a toast, and logs it.
                        super.onError(e);
                        //服务器数据异常
                        setServerDataError();
                        ToastUtils.show(e.getMessage());
                        DebugLog.error(e.getMessage());
                    }

                    public void handleResponse(BaseListResponse<FanDataBean> response) {
                        super.onNext(response);
                        // A null or unsuccessful response gets the same error state but no toast;
                        // on success the page total is set before the items and the more flag go
                        // to setDatas.
                        if (null != response && response.success) {
                            //初始化总页数
                            initTotalPages(response.paged.total);
                            //更新数据信息
                            setDatas(response.data, response.paged.more);
                        } else {
                            //服务器数据异常
                            setServerDataError();
                        }
                    }
                });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_follows_fans;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
