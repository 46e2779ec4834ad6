// Stand-in for the NetEase NIM UIKit (com.netease.nim.uikit.api.model.main): tells whether the data sync after login is done.
package com.netease.nim.uikit.api.model.main;

import com.netease.nimlib.sdk.Observer;

public class LoginSyncDataStatusObserver {
    private static final LoginSyncDataStatusObserver instance = new LoginSyncDataStatusObserver();

    public static LoginSyncDataStatusObserver getInstance() {
        return instance;
    }

    /**
     * True when the sync is complete, so the observer will not be called. The IM stand-in keeps its data in this
     * process and has nothing to sync after a login, so the sync is always complete.
     */
    public boolean observeSyncDataCompletedEvent(Observer<Void> observer) {
        return true;
    }
}
