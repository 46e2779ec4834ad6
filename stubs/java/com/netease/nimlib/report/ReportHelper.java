// Stand-in for the NIM SDK's event reporter: keeps the addresses used and logs each event (NetEase's
// report back end is not reachable). Never throws.
package com.netease.nimlib.report;

import android.util.Log;

import com.netease.nimlib.push.net.lbs.LinkAddress;
import com.netease.nimlib.report.type.AddressType;
import com.netease.nimlib.report.type.ReportEventType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ReportHelper {
    public static final String TAG = "ReportHelper";
    /** The last address recorded for each kind. */
    private static final Map<AddressType, String> addresses = new ConcurrentHashMap<>();

    public static void recordAddress(LinkAddress address, AddressType type) {
        if (address != null && type != null) {
            addresses.put(type, address.toString());
        }
        Log.i(TAG, "address " + type + " " + address);
    }

    public static void reportEvent(LinkAddress address, ReportEventType type, int code, String desc, boolean isSuccess) {
        Log.i(TAG, String.format("event %s %s code=%s success=%s desc=%s", type, address, code, isSuccess, desc));
    }
}
