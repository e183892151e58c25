package com.letv.android.client.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.letv.android.client.fragment.LetvFragmentListener;

/**
 * Base of the play screens: adds LetvFragmentListener fragments and notes when the Home key took
 * the user away.
 */
public abstract class LetvBaseActivity extends android.support.v4.app.FragmentActivity {

    protected HomeKeyEventReceiver mHomeKeyEventReceiver;

    public abstract String[] getAllFragmentTags();

    public abstract String getActivityName();

    public abstract Activity getActivity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHomeKeyEventReceiver = new HomeKeyEventReceiver();
        registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onStart and onStop of the subclass have read the flag by now.
        mHomeKeyEventReceiver.setHomeClicked(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mHomeKeyEventReceiver);
    }

    public View getViewById(int id) {
        return findViewById(id);
    }

    /**
     * Adds each fragment under its own tag into its own container, once.
     */
    public void addFragments(Fragment... fragments) {
        if (fragments == null || fragments.length == 0) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment instanceof LetvFragmentListener) {
                LetvFragmentListener listener = (LetvFragmentListener) fragment;
                String tag = listener.getTagName();
                int id = listener.getContainerId();
                if (!TextUtils.isEmpty(tag) && id > 0 && manager.findFragmentByTag(tag) == null) {
                    transaction.add(id, fragment, tag);
                }
            }
        }
        transaction.commit();
    }

    /**
     * Notes a press of the Home key (the system closes its dialogs with reason "homekey").
     */
    public static class HomeKeyEventReceiver extends BroadcastReceiver {

        private boolean mIsHomeClicked;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals("homekey", intent.getStringExtra("reason"))) {
                mIsHomeClicked = true;
            }
        }

        public boolean isHomeClicked() {
            return mIsHomeClicked;
        }

        public void setHomeClicked(boolean homeClicked) {
            mIsHomeClicked = homeClicked;
        }
    }
}
