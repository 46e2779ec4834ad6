// Stand-in for the NIM SDK's link address centre. The address comes from the setting
// nim.link.address ("host:port", system property), so a run can point it at this machine; probe
// results are counted per address. Thread-safe: probe callbacks come from other threads.
package com.netease.nimlib.push.address;

import android.util.Log;

import com.netease.nimlib.push.net.lbs.LinkAddress;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LinkAddressCenter {
    private static final String TAG = "LinkAddressCenter";
    private static final LinkAddressCenter INSTANCE = new LinkAddressCenter();
    /** address -> consecutive failed probes (0 after a success). */
    private final Map<String, Integer> failures = new ConcurrentHashMap<>();

    public static LinkAddressCenter getInstance() {
        return INSTANCE;
    }

    /** The configured link address, or null when none is set or it cannot be read. */
    public LinkAddress getLinkAddress() {
        String setting = System.getProperty("nim.link.address");
        int colon = setting == null ? -1 : setting.lastIndexOf(':');
        if (colon <= 0) {
            return null;
        }
        try {
            return new LinkAddress(setting.substring(0, colon), Integer.parseInt(setting.substring(colon + 1)));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public void onProbeSuccess(String host, int port) {
        failures.put(host + ":" + port, 0);
        Log.i(TAG, "probe ok " + host + ":" + port);
    }

    public void onProbeFailure(LinkAddress address) {
        int n = failures.merge(String.valueOf(address), 1, Integer::sum);
        Log.i(TAG, "probe failed " + address + " (" + n + " in a row)");
    }
}
