/*
 * Turns system broadcasts into notifications for this object's observers. The constructor
 * registers one receiver for time, connectivity, battery, phone-state, headset and user-present
 * actions. onReceive maps each action to an ON_* string or a BatteryStatusNotify and passes it to
 * notifyObservers. Because construction registers the receiver, deleteObservers must be called
 * when the observable is finished with; it both drops the observers and unregisters the receiver
 * once.
 */
package com.letv.business.flow.album;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Observable;

/**
 * Hands what the phone tells (time, network, battery, calls, headset, screen unlocked) to the play
 * screen's parts, as the ON_* strings and BatteryStatusNotify.
 */
public class PlayObservable extends Observable {

    public static final String ON_TIME_CHANGE = "PlayObservable1";
    public static final String ON_NET_CHANGE = "PlayObservable2";
    public static final String ON_CALL_STATE_RINGING = "PlayObservable3";
    public static final String ON_CALL_STATE_OFFHOOK = "PlayObservable4";
    public static final String ON_CALL_STATE_IDLE = "PlayObservable5";
    public static final String ON_HEADSET_PLUG = "PlayObservable6";
    public static final String ON_USER_PRESENT = "PlayObservable7";

    private Context mContext;
    /**
     * True from construction until the first deleteObservers call, so the receiver is unregistered
     * at most once.
     */
    private boolean mIsRegistered;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_TIME_TICK.equals(action) || Intent.ACTION_TIME_CHANGED.equals(action)) {
                notifyObservers(ON_TIME_CHANGE);
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                notifyObservers(ON_NET_CHANGE);
            } else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
                // Charge is scaled to percent, for example level 45 with scale 50 gives 45 * 100 /
                // 50 = 90. A missing scale defaults to 100, so the level is used as is. A scale of
                // 0 or less also falls back to the raw level, which avoids dividing by zero.
                notifyObservers(new BatteryStatusNotify(status, scale > 0 ? level * 100 / scale : level));
            } else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
                String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                // TextUtils.equals tolerates a null state; a null or unknown state matches no
                // branch and notifies nothing.
                if (TextUtils.equals(TelephonyManager.EXTRA_STATE_RINGING, state)) {
                    notifyObservers(ON_CALL_STATE_RINGING);
                } else if (TextUtils.equals(TelephonyManager.EXTRA_STATE_OFFHOOK, state)) {
                    notifyObservers(ON_CALL_STATE_OFFHOOK);
                } else if (TextUtils.equals(TelephonyManager.EXTRA_STATE_IDLE, state)) {
                    notifyObservers(ON_CALL_STATE_IDLE);
                }
            } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                notifyObservers(ON_HEADSET_PLUG);
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                notifyObservers(ON_USER_PRESENT);
            }
        }
    };

    public PlayObservable(Context context) {
        mContext = context;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // The receiver stays registered from here until deleteObservers, even if no observer is
        // ever added.
        mContext.registerReceiver(mReceiver, filter);
        mIsRegistered = true;
    }

    @Override
    public void notifyObservers(Object data) {
        // Observable.notifyObservers does nothing unless hasChanged is true, so setting the flag
        // here makes every call reach the observers.
        setChanged();
        super.notifyObservers(data);
    }

    /**
     * The screen is done with it: the observers go and so do the receivers.
     */
    @Override
    public synchronized void deleteObservers() {
        super.deleteObservers();
        // Android's unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. Clearing the flag first makes repeated deleteObservers calls only drop
        // observers.
        if (mIsRegistered) {
            mIsRegistered = false;
            mContext.unregisterReceiver(mReceiver);
        }
    }

    /**
     * The battery's status (BatteryManager.BATTERY_STATUS_*) and charge in percent.
     */
    public static class BatteryStatusNotify {
        public int batteryStatus;
        /**
         * Percent value computed in onReceive, or the raw level when the scale is not positive.
         */
        public int batterycurPower;

        public BatteryStatusNotify(int batteryStatus, int batterycurPower) {
            this.batteryStatus = batteryStatus;
            this.batterycurPower = batterycurPower;
        }
    }
}
