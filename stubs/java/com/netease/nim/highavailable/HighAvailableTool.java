// Stand-in for the NIM high-availability library's HTTP-DNS tool. NetEase's HTTP-DNS service is
// not reachable here, so a query asks the system resolver, within the given timeout.
package com.netease.nim.highavailable;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

public class HighAvailableTool {
    public static final int FAMILY_IPV4 = 1;
    public static final int FAMILY_IPV6 = 2;
    public static final int FAMILY_BOTH = FAMILY_IPV4 | FAMILY_IPV6;

    /** The address families to ask for. */
    public static int getAddrFamily() {
        return FAMILY_BOTH;
    }

    public static class DnsResult {
        public final HighAvailableProtocolResult ipv4 = new HighAvailableProtocolResult();
        public final HighAvailableProtocolResult ipv6 = new HighAvailableProtocolResult();

        @Override
        public String toString() {
            return "DnsResult{ipv4=" + ipv4 + ", ipv6=" + ipv6 + "}";
        }
    }

    public DnsResult queryHostIPSync(String host, int family, int strategy, int timeoutMs) throws Exception {
        InetAddress[] all = CompletableFuture.supplyAsync(() -> {
            try {
                return InetAddress.getAllByName(host);
            } catch (Exception e) {
                return new InetAddress[0];
            }
        }).get(timeoutMs, TimeUnit.MILLISECONDS);
        DnsResult result = new DnsResult();
        for (InetAddress a : all) {
            if (a instanceof Inet4Address && (family & FAMILY_IPV4) != 0) {
                result.ipv4.addresses.add(a.getHostAddress());
            } else if (a instanceof Inet6Address && (family & FAMILY_IPV6) != 0) {
                result.ipv6.addresses.add(a.getHostAddress());
            }
        }
        return result;
    }
}
