// Stand-in for the NIM SDK's report centre: keeps each download report in memory and logs it when
// finished (NetEase's report back end is not reachable). Never throws.
package com.netease.nimlib.report;

import android.util.Log;

import com.netease.nim.highavailable.HighAvailableTool;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ReportCenter {
    private static final String TAG = "ReportCenter";
    private static final ReportCenter INSTANCE = new ReportCenter();
    /** Open reports by id. */
    private final Map<String, Map<String, Object>> open = new ConcurrentHashMap<>();

    public static ReportCenter getInstance() {
        return INSTANCE;
    }

    private void set(String id, String key, Object value) {
        if (id != null) {
            open.computeIfAbsent(id, k -> new ConcurrentHashMap<>()).put(key, value == null ? "" : value);
        }
    }

    public void startDownload(String id, String url, int way, String path, String dnsIp) {
        set(id, "url", url);
        set(id, "way", way);
        set(id, "path", path);
        set(id, "dnsIp", dnsIp);
    }

    public void setDnsIp(String id, String dnsIp) {
        set(id, "dnsIp", dnsIp);
    }

    public void setRetryIndex(String id, int index) {
        set(id, "retry", index);
    }

    public void setRangeOffset(String id, long offset) {
        set(id, "range", offset);
    }

    public void setTransferredSize(String id, long received, long total) {
        set(id, "received", received);
        set(id, "total", total);
    }

    public void finishDownload(String id, int result, String reason, int httpCode, int errCode, String exMsg,
                               String headers, String redirect, Throwable lastEx,
                               HighAvailableTool.DnsResult dnsResult, int dnsIndex) {
        set(id, "lastEx", lastEx);
        set(id, "dns", dnsResult);
        set(id, "dnsIndex", dnsIndex);
        finishDownloadWithoutDns(id, result, reason, httpCode, errCode, exMsg, headers, redirect);
    }

    public void finishDownloadWithoutDns(String id, int result, String reason, int httpCode, int errCode,
                                         String exMsg, String headers, String redirect) {
        set(id, "result", result);
        set(id, "reason", reason);
        set(id, "httpCode", httpCode);
        set(id, "errCode", errCode);
        set(id, "exception", exMsg);
        set(id, "headers", headers);
        set(id, "redirect", redirect);
        Map<String, Object> report = id == null ? null : open.remove(id);
        Log.i(TAG, "download report " + id + " " + report);
    }
}
