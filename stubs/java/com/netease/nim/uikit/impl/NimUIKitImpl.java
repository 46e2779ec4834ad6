// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.impl): UIKit's internal state. addpictolikefinish is the
// app's addition: the listener told when the custom-sticker list has changed (LikePicManager calls it).
package com.netease.nim.uikit.impl;

import android.content.Context;

import com.netease.nim.uikit.api.NimUIKit;

public final class NimUIKitImpl {
    public interface OnAddPicToLikeFinish {
        void onFinish();
    }

    public static OnAddPicToLikeFinish addpictolikefinish;

    /** The application context given to NimUIKit.init. */
    public static Context getContext() {
        return NimUIKit.getContext();
    }
}
