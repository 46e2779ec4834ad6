// Stand-in for the NIM SDK's link server address. An IPv6 host is kept in brackets ("[::1]").
package com.netease.nimlib.push.net.lbs;

public class LinkAddress {
    public String host;
    public int port;

    public LinkAddress(String host, int port) {
        this.host = host;
        this.port = port;
    }

    @Override
    public String toString() {
        return host + ":" + port;
    }
}
