// Stand-in for the NIM SDK's id generator: a random unique id.
package com.netease.nimlib.util;

import java.util.UUID;

public class IdUtil {
    public static String generateId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
