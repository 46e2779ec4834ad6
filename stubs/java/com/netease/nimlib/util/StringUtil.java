// Stand-in for the NIM SDK's string helpers.
package com.netease.nimlib.util;

import java.util.List;

public class StringUtil {
    /** Joins a snapshot of the list, so other threads may go on adding to it. */
    public static String join(List<String> items, String separator) {
        return items == null ? "" : String.join(separator, items.toArray(new String[0]));
    }
}
