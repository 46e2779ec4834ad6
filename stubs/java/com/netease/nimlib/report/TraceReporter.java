// Stand-in for the NIM SDK's request tracer: times each traced download and logs its HTTP requests.
package com.netease.nimlib.report;

import android.util.Log;

import com.netease.nimlib.report.model.DownloadSource;
import com.netease.nimlib.report.model.HttpMethod;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TraceReporter {
    private static final String TAG = "TraceReporter";
    private static final Map<String, Long> started = new ConcurrentHashMap<>();

    public static void beginTrace(String id, DownloadSource source) {
        if (id != null) {
            started.put(id, System.currentTimeMillis());
        }
        Log.d(TAG, "begin " + id + " " + source);
    }

    public static void endTrace(String id) {
        Long begin = id == null ? null : started.remove(id);
        Log.d(TAG, "end " + id + (begin == null ? "" : " after " + (System.currentTimeMillis() - begin) + " ms"));
    }

    public static void recordHttpRequest(String id, HttpMethod method, String url, int code, String headers,
                                         String extra, String reason) {
        Log.i(TAG, String.format("%s %s %s -> %s %s %s %s", id, method, url, code, headers, extra, reason));
    }
}
