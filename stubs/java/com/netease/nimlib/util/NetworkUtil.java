// Stand-in for the NIM SDK's network helper: the type of the active network.
package com.netease.nimlib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    public static final int TYPE_NONE = -1;

    /** ConnectivityManager's type of the connected network (TYPE_WIFI, TYPE_MOBILE, ...), or TYPE_NONE. */
    public static int getNetworkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected() ? info.getType() : TYPE_NONE;
        } catch (Exception e) {
            return TYPE_NONE;
        }
    }
}
