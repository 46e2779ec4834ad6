/*
 * OkCall calls these on the OkHttp worker thread, not the main thread.
 */
package com.netease.nim.uikit.utils.net;

/**
 * Gets the parsed data of an OkUtil request, or the reason it failed.
 */
public interface HttpListener {
    void result(Object obj);

    void error(String info);
}
