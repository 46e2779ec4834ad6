/*
 * One shared map from red-packet id to its IMMessage, reached through getInstance.
 */
package com.netease.nim.uikit.business.session.viewholder.map;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * 本地口令红包消息列表: the password red-packet messages sent from this device, by packet id.
 */
public class PasswordRedPackMap {
    private static final PasswordRedPackMap instance = new PasswordRedPackMap();
    private final Map<String, IMMessage> messages = new HashMap<>();

    public static PasswordRedPackMap getInstance() {
        return instance;
    }

    /**
     * Synchronized on the instance; a second put with the same id replaces the earlier message.
     */
    public synchronized void put(String rpId, IMMessage message) {
        messages.put(rpId, message);
    }
}
