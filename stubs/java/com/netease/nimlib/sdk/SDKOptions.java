// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): in-memory, single process.
package com.netease.nimlib.sdk;

public class SDKOptions {
    /** Root of the SDK storage folder; null means the app's external files folder + "/nim". */
    public String sdkStorageRootPath;
    public StatusBarNotificationConfig statusBarNotificationConfig;
}
