// Stand-in for the native player set-up of Letv's player SDK (not available here): there are no
// native decoders, so neither hard nor soft decoding is supported at any level.
package com.letv.component.player.core;

import android.content.Context;

public class LetvMediaPlayerManager {

    private static final LetvMediaPlayerManager sInstance = new LetvMediaPlayerManager();

    public static LetvMediaPlayerManager getInstance() {
        return sInstance;
    }

    public void init(Context context, String appKey, String secretKey, String pcode, String version) {
    }

    public void setDebugMode(boolean debug) {
    }

    public void setLogMode(boolean log) {
    }

    public int getHardDecodeState() {
        return 0;
    }

    public int getHardDecodeSupportLevel() {
        return 0;
    }

    public int getSoftDecodeSupportLevel() {
        return 0;
    }
}
