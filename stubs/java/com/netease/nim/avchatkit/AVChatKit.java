// Stand-in for NetEase AVChatKit (com.netease.nim.avchatkit): no calls service; outgoingCall opens a screen naming the call.
package com.netease.nim.avchatkit;

import android.content.Context;
import android.content.Intent;

import com.netease.nim.avchatkit.activity.AVChatActivity;
import com.netease.nim.avchatkit.constant.AVChatExtras;

public class AVChatKit {
    private static String account;
    private static Context context;
    private static boolean mainTaskLaunching;

    public static void setAccount(String a) {
        account = a;
    }

    public static String getAccount() {
        return account;
    }

    public static void setContext(Context c) {
        context = c;
    }

    public static Context getContext() {
        return context;
    }

    public static void setMainTaskLaunching(boolean launching) {
        mainTaskLaunching = launching;
    }

    public static boolean isMainTaskLaunching() {
        return mainTaskLaunching;
    }

    /** Opens AVChatActivity calling account; callType is AVChatType's value (1 audio, 2 video). Ignored while in a call. */
    public static void outgoingCall(Context ctx, String account, String displayName, int callType, int source) {
        if (AVChatProfile.getInstance().isAVChatting()) {
            return;
        }
        Intent i = new Intent(ctx, AVChatActivity.class)
                .putExtra(AVChatExtras.EXTRA_ACCOUNT, account)
                .putExtra(AVChatExtras.EXTRA_DISPLAY_NAME, displayName)
                .putExtra(AVChatExtras.EXTRA_CALL_TYPE, callType)
                .putExtra(AVChatExtras.EXTRA_SOURCE, source)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(i);
    }
}
