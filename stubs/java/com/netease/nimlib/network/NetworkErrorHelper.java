// Stand-in for the NIM SDK's network-error classifier: I/O failures (refused, unreachable host,
// timeout, reset) count as network errors.
package com.netease.nimlib.network;

import java.io.IOException;

public class NetworkErrorHelper {
    public static boolean isNetworkError(Exception e) {
        return e instanceof IOException;
    }
}
