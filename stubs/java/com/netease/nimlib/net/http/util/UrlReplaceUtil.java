// Stand-in for the NIM SDK's CDN URL replacement. No replacement hosts are configured here, so the
// URL is kept as it is (never null).
package com.netease.nimlib.net.http.util;

public class UrlReplaceUtil {
    public static String replace(String url, String backupUrl) {
        return url;
    }
}
