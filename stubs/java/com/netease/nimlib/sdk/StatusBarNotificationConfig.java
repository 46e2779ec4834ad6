// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): in-memory, single process.
package com.netease.nimlib.sdk;

/** Notification settings the app keeps (KitHelper); the stand-in shows no notifications itself. */
public class StatusBarNotificationConfig {
    public boolean ring = true;
    public boolean vibrate = true;
    public Class<? extends android.app.Activity> notificationEntrance;
}
