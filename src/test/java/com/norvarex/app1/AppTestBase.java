package com.norvarex.app1;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.avatar.KitHelper;
import app.chat.core.home.fragment.MainTabFragment;
import backend.BackendServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nim.uikit.AppConfig;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.activity.TeamMessageActivity;
import com.netease.nim.uikit.business.session.fragment.TeamMessageFragment;
import com.netease.nim.uikit.rest.Host;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StubServer;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.norvarex.app1.redpacket.GroupRedPacketActivity;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Runs each test against a fresh backend stand-in on the port of R.string.server_url, and waits for
 * the app's background work (HTTP on OkHttp threads, results posted to the main looper).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static BackendServer server;

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Classes whose static settings the app changes at run time (from the server's replies, at sign-in). */
    private static final Class<?>[] SETTINGS = {AppConstant.class, AppConfig.class, TeamMessageFragment.class,
            TeamMessageActivity.class, LogoutService.class, MainTabFragment.class, GroupRedPacketActivity.class};
    private static Map<Field, Object> defaults;

    /** Puts those settings back to their values before the first test, so no test sees another's. */
    @Before
    public void restoreSettings() throws Exception {
        if (defaults == null) {
            defaults = new HashMap<>();
            for (Class<?> c : SETTINGS) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                        f.setAccessible(true);
                        defaults.put(f, f.get(null));
                    }
                }
            }
        }
        for (Map.Entry<Field, Object> e : defaults.entrySet()) e.getKey().set(null, e.getValue());
    }

    @Before
    public void startBackend() throws Exception {
        if (server != null) server.stop();
        StubServer.reset();
        // -Dbackend.port=N moves the backend off the port of R.string.server_url, for parallel runs.
        int port = Integer.getInteger("backend.port", Uri.parse(context().getString(R.string.server_url)).getPort());
        Host.setBaseUrl("http://127.0.0.1:" + port);
        server = BackendServer.start(port);
    }

    @After
    public void stopBackend() {
        server.stop();
        server = null;
    }

    /** Runs the main looper until cond holds; fails after 10 s. */
    protected static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("condition not met in 10 s");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets pending HTTP replies arrive and runs what they post: for checks that nothing happens. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Signs in as the app's LoginActivity leaves things (backend token in KitHelper, IM signed in),
     * for tests whose job starts after sign-in. Not for testing sign-in itself.
     */
    protected static void signIn(String account, String password) throws Exception {
        Request request = new Request.Builder().url(Host.getApi_UserLogin())
                .post(new FormBody.Builder().add("account", account).add("password", password).build()).build();
        String body = new OkHttpClient().newCall(request).execute().body().string();
        JsonObject data = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data");
        KitHelper.setAccount(account);
        KitHelper.setToken(data.get("token").getAsString());
        NimUIKit.setAccount(account);
        NIMClient.getService(AuthService.class).login(new LoginInfo(account, data.get("nimtoken").getAsString()));
        waitFor(() -> true);
    }
}
