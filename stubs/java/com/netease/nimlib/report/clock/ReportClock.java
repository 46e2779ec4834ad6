// Stand-in for the NIM SDK's report clock: wall-clock milliseconds (no server time offset here).
package com.netease.nimlib.report.clock;

public class ReportClock {
    public static long now(boolean serverTime) {
        return System.currentTimeMillis();
    }
}
