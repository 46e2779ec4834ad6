/*
 * Thin wrappers over android.util.Log that stay silent unless the public debug flag is true. The
 * default-tag methods log under a fixed tag, and the others take a tag from the caller. LogMap
 * dumps request parameters one entry per line through iz.
 */
package com.netease.nim.uikit.common.util;

import android.util.Log;

import java.util.Map;
import java.util.Set;

/**
 * Log工具，类似android.util.Log。
 **/
public class L {
    private static final String TAG = "JLG";
    // 调试开关
    public static boolean debug = true;

    // 下面四个是默认tag的函数
    public static void i(String msg) {
        // Prefixing an empty string turns a null msg into the text null, so Log never receives a
        // null message.
        if (debug)
            Log.i(TAG, "" + msg);
    }

    public static void d(String msg) {
        if (debug)
            Log.d(TAG, "" + msg);
    }

    public static void e(String msg) {
        if (debug)
            Log.e(TAG, "" + msg);
    }

    public static void w(String msg) {
        if (debug)
            Log.w(TAG, "" + msg);
    }


    // 下面是传入自定义tag的函数
    public static void i(String tag, String msg) {
        if (debug)
            Log.i(tag, "" + msg);
    }

    public static void d(String tag, String msg) {
        if (debug)
            Log.d(tag, "" + msg);
    }

    public static void e(String tag, String msg) {
        if (debug)
            Log.e(tag, "" + msg);
    }

    public static void w(String tag, String msg) {
        if (debug)
            Log.w(tag, "" + msg);
    }


    public static void e(String tag, String msg, Throwable tr) {
        if (debug)
            Log.e(tag, "" + msg, tr);
    }


    public static void LogMap(Map<String, String> paramsMap) {
        // A null or empty map logs one placeholder line and returns before any iteration.
        if (debug) {
            //参数空指针处理
            if (paramsMap == null || paramsMap.size() <= 0) {
                L.iz("空集合");
                return;
            }
            Set<String> set = paramsMap.keySet();
            for (String key : set) {
                String value = paramsMap.get(key);
                L.iz(key + "=" + value + "\n");
            }
        }
    }

    /**
     * Logs under a fixed tag of its own, separate from TAG, so parameter dumps can be filtered
     * apart from other output.
     */
    public static void iz(String msg) {
        if (debug) {
            Log.i("OkHttpUtils", "" + msg);
        }
    }
}
