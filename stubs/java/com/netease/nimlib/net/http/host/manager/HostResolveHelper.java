// Stand-in for the NIM SDK's host-resolve preparation before an HTTP-DNS query: makes sure the
// HTTP-DNS tool exists (the system-resolver stand-in needs no further set-up).
package com.netease.nimlib.net.http.host.manager;

import com.netease.nimlib.highavailable.HighAvailableManager;

public class HostResolveHelper {
    public static void prepare() {
        HighAvailableManager.getInstance().getService().getHighAvailableTool();
    }
}
