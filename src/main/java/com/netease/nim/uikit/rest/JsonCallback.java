/*
 * Base OkHttp callback that turns each response body into the subclass's declared type with Gson,
 * then hands it to the single abstract onResponse(T). Along the way it broadcasts
 * Host.ACTION_TOKEN_EXPIRES when the result is a BaseBean with code 101; errors are only logged.
 */
package com.netease.nim.uikit.rest;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import com.netease.nim.uikit.common.util.L;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nim.uikit.rest.entity.BaseBean;

import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class JsonCallback<T> extends Callback<Object> {
    public Type mType;

    public JsonCallback() {
        mType = getSuperclassTypeParameter(getClass());
    }

    private static Type getSuperclassTypeParameter(Class<?> subclass) {
        Type superclass = subclass.getGenericSuperclass();
        // Thrown when a subclass extends JsonCallback without a type argument; for an anonymous
        // subclass such as new JsonCallback<Foo>(){} the type argument read below is Foo.
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superclass;
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }

    @Override
    public void onBefore(Request request, int id) {
        super.onBefore(request, id);
    }

    @Override
    public void onAfter(int id) {
        super.onAfter(id);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // Errors end here: nothing is forwarded to the subclass.
        String message_info = e.getMessage();
        L.i("OkHttpUtils","onError" + e.toString());
        L.i("OkHttpUtils", message_info+"onError");
    }

    @Override
    public void onResponse(Object response, int id) {
        L.i("OkHttpUtils","onResponse" + id);
        if(response instanceof BaseBean){
            // After the broadcast for code 101, the result is still passed to onResponse(T).
            if(((BaseBean) response).code==101){
                //token无效
                NimUIKitImpl.getContext().sendBroadcast(new Intent(Host.ACTION_TOKEN_EXPIRES));

            }
        }
        onResponse((T) response);
    }

    @Override
    public Object parseNetworkResponse(Response response, int id) throws Exception {
        String string = response.body().string();
        Gson gson = new Gson();
        return gson.fromJson(string, mType);
    }

    public abstract void onResponse(T result);
}
