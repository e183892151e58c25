/*
 * Base screen for the app's activities. onCreate resolves the launch arguments into intentData,
 * hands them to initIntentData, inflates getContentLayoutId and tints the status bar. The
 * navigation helpers wrap any extra Bundle under PARAM_INTENT, and onCreate and onActivityResult
 * unwrap that same key, so arguments and results pass between subclasses in one shape.
 * onSaveInstanceState keeps intentData, so a recreated screen sees the same arguments. The class
 * also swaps fragments, registers with EventBus between onStart and onStop when asked, and clears
 * input-method references to the screen on destroy.
 */
package com.syrenix.activity.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import com.syrenix.fragment.base.SyreNixBaseFragment;
import com.letv.android.client.fragment.LetvFragmentListener;
import com.letv.android.young.client.R;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;

public abstract class SyreNixBaseActivity extends FragmentActivity implements View.OnClickListener
{

    /**
     * Key under which goToOthers, upToHome and backForResult store the caller's Bundle, and under
     * which onSaveInstanceState stores intentData.
     */
    public static final String PARAM_INTENT = "intentData";
    public Bundle intentData;

    protected abstract int getContentLayoutId();

    /**
     * Replaces whatever is in containerId with the fragment and records the change on the back
     * stack under the fragment's simple class name, so Back returns to the previous fragment; a
     * null fragment is ignored.
     */
    protected void addFragment(SyreNixBaseFragment fragment, int containerId)
    {
        if (fragment != null)
        {
            getSupportFragmentManager().beginTransaction().replace(containerId, fragment).addToBackStack(fragment.getClass().getSimpleName()).commit();
        }
    }

    /**
     * Adds fragments in one transaction, but only those that implement the listener interface and
     * report a non-empty tag and a positive container id. A fragment is also skipped if its tag
     * already names a fragment in the manager. Other fragments are left out without notice.
     */
    public void addFragments(Fragment... fragments)
    {
        if (fragments != null && fragments.length != 0)
        {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            for (Fragment fragment : fragments)
            {
                if (fragment instanceof LetvFragmentListener)
                {
                    final LetvFragmentListener letvFragmentListener = (LetvFragmentListener) fragment;
                    final String tag = letvFragmentListener.getTagName();
                    if (!TextUtils.isEmpty(tag))
                    {
                        final int id = letvFragmentListener.getContainerId();
                        if (id > 0 && manager.findFragmentByTag(tag) == null)
                        {
                            transaction.add(id, fragment, tag);
                        }
                    }
                }
            }
            // A commit can throw, for example after the activity state has been saved; the error
            // is only printed, and none of the fragments are added.
            try
            {
                transaction.commit();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Hook for subclasses to read their arguments. It runs before setContentView, so views do not
     * exist yet. The argument is never null: an empty Bundle is passed when there are no
     * arguments.
     */
    protected void initIntentData(Bundle savedInstanceState)
    {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null)
        {
            intentData = getIntent().getExtras();
        }
        else
        {
            intentData = savedInstanceState.getBundle(PARAM_INTENT);
        }
        Bundle temp = intentData;
        // Unwraps the bundle that the navigation helpers nest under PARAM_INTENT. Example:
        // goToOthers(cls, b) gives extras {PARAM_INTENT: b}, so temp becomes b, while an intent
        // with flat extras keeps those extras.
        if (null != intentData && null != intentData.getBundle(PARAM_INTENT))
        {
            temp = intentData.getBundle(PARAM_INTENT);
        }
        initIntentData(null == temp ? new Bundle() : temp);

        setContentView(getContentLayoutId());
        tintManager = new SystemBarTintManager(this);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN); // 隐藏输入法，除非用户需要。
        getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        // Tinting is switched on only from KitKat; on older versions the manager is created but
        // left unused.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.statusbar);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saves the outer extras, not the unwrapped bundle, so the unwrap step in onCreate behaves
        // the same after recreation.
        outState.putBundle(PARAM_INTENT, intentData);
    }

    public SystemBarTintManager tintManager;

    @Override
    protected void onDestroy()
    {
        // Runs before super.onDestroy, while this activity is still the context of any views the
        // input method holds.
        fixInputMethodManagerLeak(this); // 修复由于使用ime导致的内存泄漏
        super.onDestroy();
    }

    /**
     * Reads the input method manager's hidden fields mCurRootView, mServedView and mNextServedView
     * by reflection and sets to null each one that holds a View of this context. A null or
     * non-View field moves on to the next name, and a View from another context ends the loop. A
     * reflection failure, such as a field that is absent, is printed and the next name is tried.
     */
    public void fixInputMethodManagerLeak(Context context)
    {
        if (null == context)
        {
            return;
        }

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null == imm)
        {
            return;
        }

        String[] arr = { "mCurRootView", "mServedView", "mNextServedView" };
        Field field = null;
        Object objGet = null;

        for (String param : arr)
        {
            try
            {
                field = imm.getClass().getDeclaredField(param);
                if (false == field.isAccessible())
                {
                    field.setAccessible(true);
                }
                objGet = field.get(imm);
                if (null != objGet && objGet instanceof View)
                {
                    View vGet = (View) objGet;
                    if (vGet.getContext() == context)
                    { // 被InputMethodManager持有引用的context是想要目标销毁的
                        field.set(imm, null); // 置空，破坏掉path to gc节点
                    }
                    else
                    {
                        // 不是想要目标销毁的，不要处理，也就不用继续for循环了
                        break;
                    }
                }
            }
            catch (Throwable t)
            {
                t.printStackTrace();
            }
        }
    }

    /**
     * Casts the result to whatever type the caller assigns it to; a mismatched type fails with
     * ClassCastException at the call site.
     */
    protected <T extends View> T findViewByIdExt(int id)
    {
        return (T) findViewById(id);
    }

    /**
     * 是否使用EventBus用于注册接收消息
     */
    protected boolean useEventBus()
    {
        return false;
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Registration and unregistration stay paired only if useEventBus returns the same value
        // in onStart and in onStop.
        if (useEventBus())
        {// 注册接收消息
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        if (useEventBus())
        {// 注销消息
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Plain pass-through; unlike startActivityForResult, no slide transition is applied, so
     * goToOthers and upToHome use the default animation.
     */
    @Override
    public void startActivity(Intent intent)
    {
        super.startActivity(intent);
    }

    @Override
    public void finish()
    {
        super.finish();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode)
    {
        super.startActivityForResult(intent, requestCode);
        // Slide transition for every launch that expects a result, including goToOthersForResult;
        // it has to follow the start call to apply to it.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onClick(View v)
    {

    }

    /**
     * A null bundle still leaves a PARAM_INTENT entry in the extras, so the target's
     * initIntentData receives the outer extras, which hold only that null entry.
     */
    public void goToOthers(Class<?> cls)
    {
        goToOthers(cls, null);
    }

    public void goToOthersF(Class<?> cls)
    {
        goToOthers(cls);
        SyreNixBaseActivity.this.finish();
    }

    public void goToOthers(Class<?> cls, Bundle bundle)
    {
        Intent intent = new Intent(SyreNixBaseActivity.this, cls);
        intent.putExtra(PARAM_INTENT, bundle);
        startActivity(intent);
    }

    public void goToOthersF(Class<?> cls, Bundle bundle)
    {
        goToOthers(cls, bundle);
        SyreNixBaseActivity.this.finish();
    }

    /**
     * With FLAG_ACTIVITY_CLEAR_TOP, if cls already runs in this task, every activity above it is
     * closed and it receives the intent; this screen finishes as well.
     */
    public void upToHome(Class<?> cls, Bundle bundle)
    {
        Intent intent = new Intent(this, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(PARAM_INTENT, bundle);
        startActivity(intent);
        finish();
    }

    public void upToHome(Class<?> cls)
    {
        upToHome(cls, null);
    }

    /**
     * Opens the device home screen in a new task; this activity is not finished.
     */
    public void homeAction()
    {
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addCategory(Intent.CATEGORY_HOME);
        startActivity(i);
    }

    public void goToOthersForResult(Class<?> cls, Bundle bundle, int requestCode)
    {
        Intent intent = new Intent(SyreNixBaseActivity.this, cls);
        intent.putExtra(PARAM_INTENT, bundle);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Returns resultCode with the bundle under PARAM_INTENT and finishes. A non-null cls only sets
     * the component on the result intent and starts nothing.
     */
    public void backForResult(Class<?> cls, Bundle bundle, int resultCode)
    {
        Intent intent = new Intent();
        if (cls != null)
        {
            intent.setClass(this, cls);
        }
        intent.putExtra(PARAM_INTENT, bundle);
        setResult(resultCode, intent);
        SyreNixBaseActivity.this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Prefers the bundle under PARAM_INTENT, as set by backForResult, and falls back to all
        // extras for other callers; without a data intent, result stays null.
        Bundle result = null;
        if (null != data)
        {
            result = data.getBundleExtra(PARAM_INTENT);
            if (null == result)
            {
                result = data.getExtras();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
        // The super call keeps result delivery to fragments working; the Bundle overload is what
        // subclasses override.
        onActivityResult(requestCode, resultCode, result);
    }

    protected void onActivityResult(int requestCode, int resultCode, Bundle result)
    {
    }
}
