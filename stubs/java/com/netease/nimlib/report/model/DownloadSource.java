// Stand-in for the NIM SDK's download source: where a resource is fetched from, and the URL checks.
package com.netease.nimlib.report.model;

import android.net.Uri;

public enum DownloadSource {
    CDN, FCS_NEXT;

    /** True when the URL's signed "Expires" parameter (Unix seconds) has passed. */
    public static boolean isExpired(String url) {
        try {
            String expires = Uri.parse(url).getQueryParameter("Expires");
            return expires != null && Long.parseLong(expires) * 1000 < System.currentTimeMillis();
        } catch (Exception e) {
            return false;
        }
    }

    /** The URL actually requested: the same URL with surrounding blanks removed (idempotent). */
    public static String processUrl(String url) {
        return url == null ? null : url.trim();
    }
}
