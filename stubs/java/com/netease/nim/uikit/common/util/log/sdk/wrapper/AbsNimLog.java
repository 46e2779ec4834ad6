// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.common.util.log.sdk.wrapper): the SDK-style log wrapper.
package com.netease.nim.uikit.common.util.log.sdk.wrapper;

import android.util.Log;

public class AbsNimLog {
    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
