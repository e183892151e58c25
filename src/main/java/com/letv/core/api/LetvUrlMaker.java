package com.letv.core.api;

import android.content.Context;

import com.letv.core.api.UrlConstdata.USE_TICKET;

/**
 * Urls of the user api (passport).
 */
public class LetvUrlMaker {

    /** Using a movie ticket; its fields (userid, pid, name, sign) are posted. */
    public static String getUseTicketUrl(Context context) {
        return MediaAssetApi.buildUrl(UrlConstdata.OFFICIAL_URL.DYNAMIC_APP_USERURL, USE_TICKET.MOD_VALUE,
                USE_TICKET.CTL_VALUE, USE_TICKET.ACT_VALUE);
    }
}
