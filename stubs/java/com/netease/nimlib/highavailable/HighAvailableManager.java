// Stand-in for the NIM SDK's high-availability service holder: gives the HTTP-DNS tool.
package com.netease.nimlib.highavailable;

import com.netease.nim.highavailable.HighAvailableTool;

public class HighAvailableManager {
    private static final HighAvailableManager INSTANCE = new HighAvailableManager();
    private final HighAvailableTool tool = new HighAvailableTool();

    public static HighAvailableManager getInstance() {
        return INSTANCE;
    }

    /** The service: here the manager itself. */
    public HighAvailableManager getService() {
        return this;
    }

    public HighAvailableTool getHighAvailableTool() {
        return tool;
    }
}
