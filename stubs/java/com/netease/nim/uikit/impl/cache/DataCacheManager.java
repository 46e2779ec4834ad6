// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.impl.cache): rebuilds UIKit's caches.
package com.netease.nim.uikit.impl.cache;

public class DataCacheManager {
    /**
     * This stand-in keeps no copies: its providers and TeamDataCache read the IM SDK on every call, so a rebuild
     * has nothing to reload.
     */
    public static void buildDataCache() {
    }
}
