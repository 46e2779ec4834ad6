// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk): in-memory, single process.
package com.netease.nimlib.sdk.settings;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StubServer;

public class SettingsServiceObserver {
    /** Told when another device changes the multiport push setting (StubServer.setMultiportPushConfig). */
    public void observeMultiportPushConfigNotify(Observer<Boolean> observer, boolean register) {
        StubServer.observe(StubServer.MULTIPORT_PUSH, observer, register);
    }
}
