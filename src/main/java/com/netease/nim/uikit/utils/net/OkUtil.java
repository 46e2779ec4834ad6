/*
 * Wraps one shared OkHttpClient, configured with 30-second connect, read and write timeouts,
 * behind a lazily created singleton. get and post build a request and enqueue it, so they return
 * at once, and the response is handed to an OkCall built from the listener and the target class.
 */
package com.netease.nim.uikit.utils.net;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkUtil {
    private static OkUtil okUtil;

    private OkHttpClient okHttpClient;

    private OkUtil() {
        if (okHttpClient == null) {
            // 创建OkHttpClient对象
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)//连接超时
                    .readTimeout(30, TimeUnit.SECONDS)//读请求时长
                    .writeTimeout(30, TimeUnit.SECONDS)//写请求时长
                    .build();
        }
    }

    /**
     * The first call creates the instance and its client; later calls return the same one.
     */
    public static OkUtil getInstance() {
        if (okUtil == null) {
            okUtil = new OkUtil();
        }
        return okUtil;
    }

    public void get(String url, Class<?> mClass, HttpListener httpListener) {
        // 创建Request
        Request request = new Request.Builder().url(url).build();
        // 执行请求并获取响应结果
        okHttpClient.newCall(request).enqueue(new OkCall(httpListener, mClass));
    }

    /**
     * Every entry of params becomes a form field; params must not be null, and an empty map posts
     * an empty form.
     */
    public void post(String url, Map<String, String> params,Class<?> mClass, HttpListener httpListener) {
        FormBody.Builder form = new FormBody.Builder();
        for (String key : params.keySet()) {
            form.add(key,params.get(key));
        }

        Request request = new Request.Builder()
                .url(url)
                .post(form.build())
                .build();

        // 执行请求并获取响应结果
        okHttpClient.newCall(request).enqueue(new OkCall(httpListener, mClass));
    }
}
