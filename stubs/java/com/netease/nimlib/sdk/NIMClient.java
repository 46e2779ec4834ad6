// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): in-memory, single process.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();
    private static Context context;
    private static SDKOptions options;

    /** info non-null: signs in with it at once (its token is checked as AuthService.login does). */
    public static void init(Context ctx, LoginInfo info, SDKOptions sdkOptions) {
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (app != context) {
            StubServer.restart(); // a new Application is a new process
        }
        context = app;
        options = sdkOptions != null ? sdkOptions : new SDKOptions();
        if (info != null) {
            StubServer.login(info.getAccount(), info.getToken());
        }
    }

    public static Context getContext() {
        return context;
    }

    /** One instance per service class. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> cls) {
        Object s = services.get(cls);
        if (s == null) {
            try {
                // The class must be concrete with a no-argument constructor. An interface, which
                // is what the SDK's getService is called with, has no constructor, so here it ends
                // in IllegalArgumentException instead of returning a service.
                java.lang.reflect.Constructor<T> c = cls.getDeclaredConstructor();
                c.setAccessible(true);
                s = c.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no such service: " + cls, e);
            }
            services.put(cls, s);
        }
        return (T) s;
    }

    public static String getSdkStorageDirPath() {
        if (options != null && options.sdkStorageRootPath != null) {
            return options.sdkStorageRootPath;
        }
        if (context == null) {
            return null;
        }
        File base = context.getExternalFilesDir(null);
        File dir = new File(base != null ? base : context.getFilesDir(), "nim");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
