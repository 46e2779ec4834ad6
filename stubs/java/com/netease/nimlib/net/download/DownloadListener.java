// Stand-in for the NIM SDK's download listener interface (the callbacks HttpDownloader makes).
package com.netease.nimlib.net.download;

public interface DownloadListener {
    void onStart(String url);

    void onProgress(String url, long downloadedSize);

    void onGetLength(String url, long totalSize);

    void onOK(String url);

    void onFail(String url, String reason);

    void onExpire(String url, String reason);
}
