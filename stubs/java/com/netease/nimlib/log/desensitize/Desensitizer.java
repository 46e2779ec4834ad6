// Stand-in for the NIM SDK's log desensitiser: masks a URL's query string before it is logged.
package com.netease.nimlib.log.desensitize;

public class Desensitizer {
    public static String desensitize(String text, DesensitizationConfig config) {
        if (text == null || config == null || !config.enabled) {
            return text;
        }
        int q = text.indexOf('?');
        return q < 0 ? text : text.substring(0, q) + "?***";
    }
}
