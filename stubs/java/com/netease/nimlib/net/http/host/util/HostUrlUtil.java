// Stand-in for the NIM SDK's URL host helpers used by the HTTP-DNS retry.
package com.netease.nimlib.net.http.host.util;

import java.net.URI;

public class HostUrlUtil {
    public static String getHost(String url) {
        try {
            return new URI(url).getHost();
        } catch (Exception e) {
            return null;
        }
    }

    /** The URL with its host replaced by ip; an IPv6 literal is bracketed. */
    public static String replaceHost(String url, String ip) {
        try {
            URI u = new URI(url);
            String host = ip.contains(":") && !ip.startsWith("[") ? "[" + ip + "]" : ip;
            return new URI(u.getScheme(), u.getUserInfo(), host, u.getPort(), u.getPath(), u.getQuery(),
                    u.getFragment()).toString();
        } catch (Exception e) {
            return url;
        }
    }
}
