/*
 * Bridges OkHttp's Callback to HttpListener: a request is enqueued with an OkCall built from the
 * listener and the target class, and the reply is checked and parsed before either listener method
 * runs.
 */
package com.netease.nim.uikit.utils.net;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nim.uikit.utils.GsonUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Reads the {code, msg, data} envelope on the OkHttp worker thread and hands data, parsed into
 * mClass, to the listener. A failed call, a non-2xx reply, a code other than 0 or a reply without
 * data goes to error(), so result() never gets null.
 */
public class OkCall implements Callback {
    private final HttpListener listener;
    private final Class<?> mClass;

    public OkCall(HttpListener listener, Class<?> mClass) {
        this.listener = listener;
        this.mClass = mClass;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        listener.error(e.toString());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The body is read before the status check, and it can be read only once; a failed status
        // ignores it.
        String body = response.body().string();
        if (!response.isSuccessful()) {
            listener.error("http " + response.code());
            return;
        }
        Object result;
        try {
            JsonObject envelope = JsonParser.parseString(body).getAsJsonObject();
            // A reply without "code" counts as 0, which is success.
            int code = envelope.has("code") ? envelope.get("code").getAsInt() : 0;
            JsonElement data = envelope.get("data");
            if (code != 0 || data == null || data.isJsonNull()) {
                // msg is used as the error text when present; without it the text is, for example,
                // "code 101".
                listener.error(envelope.has("msg") ? envelope.get("msg").getAsString() : "code " + code);
                return;
            }
            result = GsonUtil.getInstance().fromJson(data, mClass);
        } catch (RuntimeException e) {
            listener.error(e.toString());
            return;
        }
        // Called outside the try, so an exception thrown by the listener's own result code is not
        // reported back through error.
        listener.result(result);
    }
}
