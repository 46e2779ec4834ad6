// Stand-in for the NIM high-availability library's resolve result: the addresses of one family.
package com.netease.nim.highavailable;

import java.util.ArrayList;
import java.util.List;

public class HighAvailableProtocolResult {
    public final List<String> addresses = new ArrayList<>();

    public boolean isSuccess() {
        return !addresses.isEmpty();
    }

    public static String getAddressFirst(HighAvailableProtocolResult result) {
        return result == null || result.addresses.isEmpty() ? null : result.addresses.get(0);
    }

    @Override
    public String toString() {
        return addresses.toString();
    }
}
