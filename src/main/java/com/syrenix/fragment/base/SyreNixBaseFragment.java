/*
 * Base fragment that inflates its layout once and reuses it, pairs EventBus registration with
 * onStart and onStop, and offers helpers to swap fragments and to start or finish activities.
 * onAttach stores the host, and the activity helpers reach it through getBaseActivity, so they
 * need the fragment to be attached. Subclasses supply getLayoutId and initView; initView runs only
 * on the first onCreateView. Each activity helper passes its optional Bundle under the extra key
 * "intentData".
 */
package com.syrenix.fragment.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrenix.activity.base.SyreNixBaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Fragment基础类
 *
 */
public abstract class SyreNixBaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onAttach and null before it.
     */
    protected SyreNixBaseActivity baseActivity;
    /**
     * Cached across view recreations, so widgets and their state survive a return from the back
     * stack.
     */
    protected View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    //初始化布局资源ID
    protected abstract int getLayoutId();

    //初始化view
    protected abstract void initView(View view, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            rootView = inflater.inflate(getLayoutId(), container, false);
            initView(rootView, savedInstanceState);
        } else {
            // A cached view may still sit in its old container, and a view can have only one
            // parent, so it is detached first to avoid an IllegalStateException when it is added
            // again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Every host activity must extend SyreNixBaseActivity, or this cast throws
        // ClassCastException.
        baseActivity = (SyreNixBaseActivity) activity;
    }

    protected SyreNixBaseActivity getBaseActivity() {
        return baseActivity;
    }


    protected void replaceFragment(int containerId, Fragment fragment, boolean addStack) {
        if (fragment != null) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(containerId, fragment);
            // With a null name the entry is unnamed; back then restores the replaced fragment.
            if (addStack)
                ft.addToBackStack(null);
            ft.commit();
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(View view, int id) {
        // The result type is inferred from the assignment, so a wrong type fails with
        // ClassCastException at the caller.
        return (T) view.findViewById(id);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onStart() {
        super.onStart();
        // useEventBus must answer the same in onStart and onStop so each register has a matching
        // unregister; greenrobot EventBus throws if a registered class has no @Subscribe methods.
        if (useEventBus())
            EventBus.getDefault().register(this);
    }

    protected boolean useEventBus() {
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (useEventBus())
            EventBus.getDefault().unregister(this);
    }

    /**
     * 简单跳转
     */
    public void openActivity(Class<?> cls) {
        openActivity(cls, null);
    }

    /**
     * 关闭并跳转
     */
    public void openActivityAndFinish(Class<?> cls) {
        openActivity(cls);
        getBaseActivity().finish();
    }

    /**
     * 携带数据跳转
     */
    public void openActivity(Class<?> cls, Bundle data) {
        Intent baseIntent = new Intent(getActivity(), cls);
        baseIntent.putExtra("intentData", data);
        startActivity(baseIntent);
    }

    /**
     * 携带数据,并要finish当前
     */
    public void openActivityAndFinish(Class<?> cls, Bundle data) {
        openActivity(cls, data);
        getBaseActivity().finish();
    }

    /**
     * 跳转并清空栈
     */
    public void openActivityClearTop(Class<?> cls, Bundle data) {
        Intent intent = new Intent(getBaseActivity(), cls);
        // If cls already runs in the task, the activities above it are cleared, and the host is
        // finished as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("intentData", data);
        startActivity(intent);
        getBaseActivity().finish();
    }

    public void openActivityClearTop(Class<?> cls) {
        openActivityClearTop(cls, null);
    }

    /***
     * 回到桌面
     */
    public void goHome() {
        // Opens the home screen in a new task, which sends the app to the background without
        // finishing it.
        Intent baseIntent = new Intent(Intent.ACTION_MAIN);
        baseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        baseIntent.addCategory(Intent.CATEGORY_HOME);
        startActivity(baseIntent);
    }

    public void openActivityForResult(Class<?> cls, Bundle data, int requestCode) {
        Intent intent = new Intent(getBaseActivity(), cls);
        intent.putExtra("intentData", data);
        // Uses the fragment's own startActivityForResult, so the result arrives in this fragment's
        // onActivityResult.
        startActivityForResult(intent, requestCode);
    }

    public void setResultAndFinish(Class<?> cls, Bundle data, int code) {
        Intent intent = new Intent();
        // cls is optional; with null the result intent carries only the data.
        if (cls != null) {
            intent.setClass(getBaseActivity(), cls);
        }
        intent.putExtra("intentData", data);
        getBaseActivity().setResult(code, intent);
        getBaseActivity().finish();
    }

}
