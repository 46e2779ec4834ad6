// Stand-in for the unidentified obfuscated download-folder helper (h.d.a.s.c.a) DownloadIntentService uses.
package h.d.a.s.c;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class a {
    /** The download folder (the app's external Downloads folder, else its files folder), created if missing. */
    public static String a(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** The APK file in that folder. */
    public static File b(Context context) {
        return new File(a(context), "CMPP.apk");
    }
}
