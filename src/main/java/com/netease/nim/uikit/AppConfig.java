package com.netease.nim.uikit;

/**
 * App-wide switches set from the server's settings.
 */
public class AppConfig {
    // 是否限制发言频率（群聊里每 TeamMessageFragment.MUTE_DELAY 毫秒只能发一条）
    public static boolean LIMIT_SPEAK = false;
}
