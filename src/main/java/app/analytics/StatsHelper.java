/*
 * Supplies the values that tracker events attach: a per-install id, the kind of the active network
 * mapped onto the tracker's NetworkModel, and durations written as seconds. The three static
 * methods share no state except the private "stats" preferences file, which getAuid reads and, on
 * its first call, writes.
 */
package app.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.letv.tracker2.enums.NetworkModel;

import java.util.Locale;
import java.util.UUID;

/**
 * Values the tracker's events carry: the device's auid, the network of a play, and times.
 */
public class StatsHelper {

    /**
     * The file and key under which the auid is kept; renaming either makes every device come up
     * with a new id on its next call.
     */
    private static final String PREF_FILE = "stats";
    private static final String KEY_AUID = "auid";

    /**
     * A random id made on first use and kept, so it stays the same across starts.
     */
    public static synchronized String getAuid(Context context) {
        // The method is synchronized, so two first calls on different threads cannot each make and
        // store a different id; apply() updates the in-memory preferences at once, so the second
        // caller reads the stored value.
        SharedPreferences sp = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        String auid = sp.getString(KEY_AUID, null);
        if (auid == null) {
            // A random UUID with its hyphens removed leaves 32 hex characters.
            auid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_AUID, auid).apply();
        }
        return auid;
    }

    public static NetworkModel getNetworkModel(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service, no active network, or a network that is present but not
        // connected all give Unknown.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkModel.Unknown;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkModel.Wifi;
        }
        // Only mobile networks are split by generation; any type other than Wi-Fi or mobile
        // reports Unknown.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetworkModel.Unknown;
        }
        // The five listed subtypes count as 2G and LTE as 4G; every other subtype, listed here or
        // not, falls to 3G, e.g. NETWORK_TYPE_UMTS gives Cellular_3G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkModel.Cellular_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkModel.Cellular_4G;
            default:
                return NetworkModel.Cellular_3G;
        }
    }

    /**
     * Milliseconds as seconds with three decimals, e.g. 1500 gives "1.500".
     */
    public static String formatTime(long ms) {
        // Locale.US keeps a dot as the decimal separator on any device locale, e.g. 1234 gives
        // "1.234" and 5 gives "0.005".
        return String.format(Locale.US, "%.3f", ms / 1000.0);
    }
}
