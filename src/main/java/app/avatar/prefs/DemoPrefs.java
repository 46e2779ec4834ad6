/*
 * Static accessors over one private SharedPreferences file, looked up afresh through KitHelper's
 * application context on every call, so that context must exist before any of them run. Writes use
 * apply, which changes the in-memory values at once and writes them to disk in the background.
 */
package app.avatar.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.avatar.KitHelper;

/**
 * The app's own settings in the "Demo" preferences file: the IM token of the last sign-in and the
 * two one-time prompts (both on until turned off).
 */
public class DemoPrefs {
    private static final String KEY_NIM_TOKEN = "nim_token";
    private static final String KEY_FIRST_RUN = "first_run";
    private static final String KEY_WINDOW_ENABLED = "window_enabled";

    private static SharedPreferences prefs() {
        return KitHelper.getAppContext().getSharedPreferences("Demo", Context.MODE_PRIVATE);
    }

    public static void setNimToken(String token) {
        prefs().edit().putString(KEY_NIM_TOKEN, token).apply();
    }

    public static boolean isFirstRun() {
        // A missing key reads as true, so the prompt counts as pending until setFirstRun(false)
        // has been stored.
        return prefs().getBoolean(KEY_FIRST_RUN, true);
    }

    public static void setFirstRun(boolean firstRun) {
        prefs().edit().putBoolean(KEY_FIRST_RUN, firstRun).apply();
    }

    public static boolean isWindowEnabled() {
        return prefs().getBoolean(KEY_WINDOW_ENABLED, true);
    }

    public static void setWindowEnabled(boolean enabled) {
        prefs().edit().putBoolean(KEY_WINDOW_ENABLED, enabled).apply();
    }
}
