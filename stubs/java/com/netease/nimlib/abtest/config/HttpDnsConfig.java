// Stand-in for the NIM SDK's HTTP-DNS A/B setting: off unless a caller turns it on.
package com.netease.nimlib.abtest.config;

public class HttpDnsConfig {
    private volatile boolean enabled;
    private volatile int queryStrategy;
    private volatile int queryTimeout = 3000;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** 0: the system resolver. */
    public int getQueryStrategy() {
        return queryStrategy;
    }

    /** Milliseconds. */
    public int getQueryTimeout() {
        return queryTimeout;
    }
}
