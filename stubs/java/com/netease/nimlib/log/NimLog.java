// Stand-in for the NIM SDK's internal log (com.netease.nimlib.log.NimLog): writes to logcat, never throws.
package com.netease.nimlib.log;

import android.util.Log;

public class NimLog {
    private static final String TAG = "NimLog";

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
