// Stand-in for okhttputils 2.6.x RequestCall: runs the request on OkHttp's threads, parses there and
// delivers onResponse/onError, then onAfter, on the main thread.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void execute(final Callback callback) {
        // The library passes the id set on its builder. This stub's builder has no id, so
        // callbacks always get 0.
        final int id = 0;
        callback.onBefore(request, id);
        OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                OkHttpUtils.runOnMain(() -> {
                    callback.onError(call, e, id);
                    callback.onAfter(id);
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                Object result = null;
                Exception error = null;
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response's code is : " + response.code());
                    }
                    result = callback.parseNetworkResponse(response, id);
                } catch (Exception e) {
                    error = e;
                } finally {
                    response.close();
                }
                final Object parsed = result;
                final Exception failure = error;
                OkHttpUtils.runOnMain(() -> {
                    if (failure != null) callback.onError(call, failure, id);
                    else callback.onResponse(parsed, id);
                    callback.onAfter(id);
                });
            }
        });
    }
}
