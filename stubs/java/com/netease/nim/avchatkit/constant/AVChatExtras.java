// Stand-in for NetEase AVChatKit (com.netease.nim.avchatkit): no calls service; outgoingCall opens a screen naming the call.
package com.netease.nim.avchatkit.constant;

public class AVChatExtras {
    public static final String EXTRA_FROM_NOTIFICATION = "from_notification";
    public static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_DISPLAY_NAME = "displayName";
    public static final String EXTRA_CALL_TYPE = "call_type";
    public static final String EXTRA_SOURCE = "source";
}
