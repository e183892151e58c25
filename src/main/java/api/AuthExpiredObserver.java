/*
 * Base RxJava observer for API results: onNext only reacts when a non-null response reports
 * failure with code CODE_AUTH_EXPIRED, showing a toast and opening the login screen with needLogin
 * set to true. Errors are only printed, and completion does nothing.
 */
package api;

import android.content.Intent;

import app.util.ToastUtils;

import com.syrenix.activity.UserLoginActivity;
import com.syrenix.app.SyreNixApplication;
import com.syrenix.bean.base.BaseResultInfo;

import rx.Observer;

/**
 * 授权过期的处理
 */
public class AuthExpiredObserver<T extends BaseResultInfo> implements Observer<T> {

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onNext(T response) {
        if (null != response && !response.success) {
            if(response.code == ResultCodes.CODE_AUTH_EXPIRED) {
                ToastUtils.show("授权过期，请重新登录");

                Intent nextIntent = new Intent(SyreNixApplication.getInstance().getApplicationContext(),UserLoginActivity.class);
                nextIntent.putExtra("needLogin",true);
                // The activity is started from the application context, which has no task of its
                // own, so Android requires this flag.
                nextIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SyreNixApplication.getInstance().getApplicationContext().startActivity(nextIntent);
            }
        }
    }
}
