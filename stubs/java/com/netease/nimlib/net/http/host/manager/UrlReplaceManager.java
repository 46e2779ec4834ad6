// Stand-in for the NIM SDK's URL-replacement manager: counts downloads that failed on a replaced URL.
package com.netease.nimlib.net.http.host.manager;

import com.netease.nimlib.log.NimLog;

import java.util.concurrent.atomic.AtomicInteger;

public class UrlReplaceManager {
    private static final UrlReplaceManager INSTANCE = new UrlReplaceManager();
    private final AtomicInteger replacedUrlFailures = new AtomicInteger();

    public static UrlReplaceManager getInstance() {
        return INSTANCE;
    }

    public void onReplacedUrlFailed() {
        NimLog.info("UrlReplaceManager replaced url failed, count " + replacedUrlFailures.incrementAndGet());
    }
}
