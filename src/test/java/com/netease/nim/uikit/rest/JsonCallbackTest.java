/*
 * Sends form posts to the stub server through OkHttpUtils and JsonCallback, reading each parsed
 * bean back through an AtomicReference that post waits on. It logs in to get a token and stores it
 * with KitHelper. A signed update check then succeeds with that token, but with a wrong token it
 * returns code 101 and ACTION_TOKEN_EXPIRES is broadcast.
 */
package com.netease.nim.uikit.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.norvarex.app1.AppTestBase;
import com.norvarex.app1.Entity.LoginBean;
import com.norvarex.app1.Entity.VersionBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.avatar.KitHelper;
import com.zhy.http.okhttp.OkHttpUtils;

public class JsonCallbackTest extends AppTestBase {

    /**
     * The callback runs asynchronously, so the reference it fills is the only way to see its
     * result. The method returns once that bean is non-null.
     */
    private <T> T post(String url, Map<String, String> params, JsonCallback<T> callback, AtomicReference<T> into) {
        OkHttpUtils.post().url(url).params(params).build().execute(callback);
        waitFor(() -> into.get() != null);
        return into.get();
    }

    private VersionBean checkUpdate() {
        Map<String, String> params = new HashMap<>();
        params.put("version", "1.02");
        // genParams changes the map in place, since its return value is not used, so it runs after
        // every field is put.
        SignUtil.genParams(params);
        AtomicReference<VersionBean> got = new AtomicReference<>();
        return post(Host.getApi_OtherCheckupdate(), params, new JsonCallback<VersionBean>() {
            @Override
            public void onResponse(VersionBean result) {
                got.set(result);
            }
        }, got);
    }

    @Test
    public void signedRequestGetsParsedBeanAndWrongTokenExpires() {
        Map<String, String> login = new HashMap<>();
        login.put("account", "1001");
        login.put("password", "alice123");
        AtomicReference<LoginBean> signedIn = new AtomicReference<>();
        LoginBean bean = post(Host.getApi_UserLogin(), login, new JsonCallback<LoginBean>() {
            @Override
            public void onResponse(LoginBean result) {
                signedIn.set(result);
            }
        }, signedIn);
        assertEquals("nim-alice", bean.getData().nimtoken);

        // With the token from the login response, the check succeeds with code 0 and the server's
        // current version.
        KitHelper.setToken(bean.getData().token);
        VersionBean update = checkUpdate();
        assertEquals(0, update.code);
        assertEquals("1.03", update.data.currVersion);

        // A wrong token still reaches onResponse, carrying code 101, and the expiry broadcast is
        // sent.
        KitHelper.setToken("not-the-token");
        assertEquals(101, checkUpdate().code);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> Host.ACTION_TOKEN_EXPIRES.equals(i.getAction())));
    }
}
