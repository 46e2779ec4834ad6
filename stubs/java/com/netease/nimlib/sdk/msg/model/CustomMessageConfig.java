// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): in-memory, single process.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class CustomMessageConfig implements Serializable {
    public boolean enableHistory = true;
    public boolean enableRoaming = true;
    public boolean enableSelfSync = true;
    public boolean enablePush = true;
    public boolean enablePushNick = true;
    /** false: the receiver's recent contact does not count the message as unread. */
    public boolean enableUnreadCount = true;
    public boolean enableRoute = true;

    @Override
    public String toString() {
        return "CustomMessageConfig{history=" + enableHistory + ", roaming=" + enableRoaming + ", selfSync=" + enableSelfSync
                + ", push=" + enablePush + ", unreadCount=" + enableUnreadCount + "}";
    }
}
