// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.common.util.string): string helpers.
package com.netease.nim.uikit.common.util.string;

import android.content.Context;
import android.content.pm.PackageManager;

public class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** The app's versionName from its package info; "" when the package declares none. */
    public static String getAppVersion(Context context) {
        try {
            String v = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return v == null ? "" : v;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
