/*
 * Implemented by the host screen and set through H5WebView.setListener; both calls come from the
 * view's WebViewClient and WebChromeClient.
 */
package com.netease.nim.uikit.widget;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebView;

/**
 * What an H5WebView asks its host for: a file for the page's file input, and word of each URL it opens.
 */
public interface H5WebListener {
    void onChooseFile(ValueCallback<Uri[]> filePathCallback);

    void onUrlLoading(WebView view, String url);
}
