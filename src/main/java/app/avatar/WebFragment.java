/*
 * Shows a fixed home page in a WebView and keeps it there, because the client loads the home page
 * in place of any link the page follows.
 */
package app.avatar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norvarex.app1.R;

public class WebFragment extends Fragment {

    /**
     * Address loaded at start and again on every navigation attempt.
     */
    private String homeUrl = "http://m.toutiao.com";

    private WebView webView;

    private TextView titleView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_web, container, false);
        webView = (WebView)v.findViewById(R.id.web_fragment);
        webView.loadUrl(homeUrl);

        // Returning true tells WebView that the navigation is handled, so the requested address is
        // dropped and the home page loads instead.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // We ignore url
                view.loadUrl(homeUrl);
                return true;
            }
        });
        webView.getSettings().setDefaultTextEncodingName("utf-8") ;
        webView.getSettings().setSupportZoom(true);//支持缩放
        webView.getSettings().setJavaScriptEnabled(true); //支持js
        webView.getSettings().setDomStorageEnabled(true);// 开启 DOM storag API 功能
        webView.getSettings().setDatabaseEnabled(true); //开启 database storage API 功能

        webView.getSettings().setAppCacheEnabled(true);//开启 Application Caches 功能
        // 1024*1024*8 is 8,388,608 bytes.
        webView.getSettings().setAppCacheMaxSize(1024*1024* 8) ;//设置缓冲大小，我设的是 8M
        webView.getSettings().setAllowFileAccess(true);//启用 WebView 使用 File 协议
        webView.setHorizontalScrollBarEnabled(false);//水平不显示滚动条
        // Lets scripts open windows through window.open without a user gesture.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true) ;// 设置为 true
        webView.getSettings().setBuiltInZoomControls(true);   // 设置为 true
        // Honours the page's viewport tag and, with overview mode, starts zoomed out so the
        // content width fits the screen.
        webView.getSettings().setUseWideViewPort(true); //此设置的作用是调整页面为 wap 页面大小
        webView.getSettings().setLoadWithOverviewMode(true);//此设置的作用是调整页面为 wap 页面大小

        return v;

    }

}
