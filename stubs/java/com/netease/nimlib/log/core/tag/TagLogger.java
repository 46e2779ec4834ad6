// Stand-in for the NIM SDK's TagLogger (com.netease.nimlib.log.core.tag): writes to logcat.
package com.netease.nimlib.log.core.tag;

import android.util.Log;

public class TagLogger {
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
