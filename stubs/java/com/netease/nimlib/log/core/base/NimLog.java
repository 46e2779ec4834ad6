// Stand-in for the NIM SDK's tagged core log (com.netease.nimlib.log.core.base.NimLog): writes to logcat.
package com.netease.nimlib.log.core.base;

import android.util.Log;

public class NimLog {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
