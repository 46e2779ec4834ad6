/*
 * A single static entry point that delegates to AppUtils.loadAllSettings; MainTabFragment reads
 * AppConstant flags when building its tabs.
 */
package app.chat.core.home;

import android.app.Activity;

import app.avatar2.AppUtils;

/** Setup after sign-in, run first when the main screen opens. */
public class AppInitializer {

    /** Loads the server's feature switches into AppConstant (and the customer-service link). */
    public static void init(Activity activity) {
        AppUtils.loadAllSettings();
    }
}
