// Stand-in for the NIM SDK's core holder (com.netease.nimlib.NimCore): the context NIMClient.init got.
package com.netease.nimlib;

import android.content.Context;

import com.netease.nimlib.sdk.NIMClient;

public class NimCore {
    public static Context getContext() {
        return NIMClient.getContext();
    }
}
