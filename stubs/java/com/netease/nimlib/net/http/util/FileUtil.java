// Stand-in for the NIM SDK's file helpers used by the downloader.
package com.netease.nimlib.net.http.util;

import java.io.File;
import java.io.IOException;

public class FileUtil {
    /** Creates the file and its parent folders; null when it cannot be created. */
    public static File createFile(String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return null;
        }
        return file.exists() || file.createNewFile() ? file : null;
    }

    public static void deleteFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }
}
