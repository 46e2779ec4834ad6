// Stand-in for the NIM SDK's time helpers.
package com.netease.nimlib.util;

import android.os.SystemClock;

public class TimeUtil {
    public static long currentTime() {
        return System.currentTimeMillis();
    }

    public static long uptime() {
        return SystemClock.elapsedRealtime();
    }
}
