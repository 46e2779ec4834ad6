// Stand-in for NetEase AVChatKit (com.netease.nim.avchatkit): no calls service; outgoingCall opens a screen naming the call.
package com.netease.nim.avchatkit;

/** Whether a call screen is open. */
public class AVChatProfile {
    private static final AVChatProfile instance = new AVChatProfile();
    private volatile boolean chatting;

    public static AVChatProfile getInstance() {
        return instance;
    }

    public boolean isAVChatting() {
        return chatting;
    }

    public void setAVChatting(boolean chatting) {
        this.chatting = chatting;
    }
}
