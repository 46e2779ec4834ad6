/*
 * Configures itself in init, which installs a WebViewClient and a WebChromeClient that read the
 * listener field each time they fire, so setListener works before or after init. The
 * three-argument init runs setup, sets the listener and then loads the page. clearHistoryOnLoad
 * sets a one-shot flag that the next history update consumes.
 */
package com.netease.nim.uikit.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The app's H5 page view: JavaScript and DOM storage on, links open inside the view, and the page's file input
 * goes to the listener's onChooseFile.
 */
public class H5WebView extends WebView {
    private H5WebListener listener;
    private boolean clearHistoryOnLoad;

    public H5WebView(Context context) {
        super(context);
    }

    public H5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void init(Activity activity) {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The listener is only told of the URL; the view loads it itself and returns true,
                // so the link stays inside this view.
                if (listener != null) {
                    listener.onUrlLoading(view, url);
                }
                view.loadUrl(url);
                return true;
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // The history is cleared after super records the new entry, so the freshly loaded
                // page is the only one left; the flag resets, so later loads keep their history.
                if (clearHistoryOnLoad) {
                    clearHistoryOnLoad = false;
                    view.clearHistory();
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
                // Returning false without a listener tells the WebView no chooser is shown.
                // Returning true hands filePathCallback to the listener, which must call
                // onReceiveValue (null to cancel), or the file input will not open again.
                if (listener == null) {
                    return false;
                }
                listener.onChooseFile(filePathCallback);
                return true;
            }
        });
    }

    public void init(Activity activity, String url, H5WebListener listener) {
        init(activity);
        setListener(listener);
        load(url);
    }

    public void setListener(H5WebListener listener) {
        this.listener = listener;
    }

    /** Clears the back history once the next page is in it, so that page becomes the first one. */
    public void clearHistoryOnLoad() {
        clearHistoryOnLoad = true;
    }

    public void load(String url) {
        loadUrl(url);
    }
}
