// Stand-in for the NIM SDK's A/B settings of the websocket link probe. All values are milliseconds;
// each can be set with a system property nim.probe.<name> (e.g. -Dnim.probe.probeTimeout=2000).
package com.netease.nimlib.abtest;

public class AbTestConfig {
    private static long get(String name, long dflt) {
        return Long.getLong("nim.probe." + name, dflt);
    }

    /** Longer than the probe timeout, so a probe queued behind a running one still runs. */
    public static long getMaxScheduleDelay() {
        return get("maxScheduleDelay", 30_000);
    }

    public static long getConnectTimeout() {
        return get("connectTimeout", 5_000);
    }

    public static long getReadTimeout() {
        return get("readTimeout", 5_000);
    }

    public static long getWriteTimeout() {
        return get("writeTimeout", 5_000);
    }

    public static long getCallTimeout() {
        return get("callTimeout", 10_000);
    }

    public static long getProbeTimeout() {
        return get("probeTimeout", 8_000);
    }
}
