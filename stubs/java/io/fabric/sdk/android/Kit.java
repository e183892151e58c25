// Stand-in for the base of Fabric kits (crash reporting SDK, not available here).
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {

    /**
     * Called once by Fabric.with with the application context; a kit sets itself up here.
     */
    protected void onStart(Context context) {
    }
}
