// Stand-in for the NIM SDK's A/B test manager: holds the HTTP-DNS setting.
package com.netease.nimlib.abtest;

import com.netease.nimlib.abtest.config.HttpDnsConfig;

public class ABTestManager {
    private static final HttpDnsConfig HTTP_DNS = new HttpDnsConfig();

    public static HttpDnsConfig getHttpDnsConfig() {
        return HTTP_DNS;
    }
}
