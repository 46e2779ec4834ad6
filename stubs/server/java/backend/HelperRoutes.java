// Part of the backend stand-in (see BackendServer): the endpoints of the update download and other helpers (issue 9).
package backend;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class HelperRoutes {
    static void register(BackendServer s) {
        // The update package named by Host.getUpdateUrl() and data.json's version.downUrl: an APK
        // (a zip) built for the current version in data.json. Downloaded without a token.
        s.openRoute("/upload/newapp.apk", req -> {
            String version = s.data.getAsJsonObject("version").get("currVersion").getAsString();
            File apk = new File(s.uploadDir, "newapp-" + version + ".apk");
            if (!apk.exists()) {
                try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
                    zip.setLevel(java.util.zip.Deflater.NO_COMPRESSION);
                    zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                    zip.write(("<manifest package=\"com.norvarex.app1\" android:versionName=\"" + version + "\"/>")
                            .getBytes(StandardCharsets.UTF_8));
                    zip.putNextEntry(new ZipEntry("classes.dex"));
                    zip.write(new byte[64 * 1024]);
                }
            }
            return apk;
        });
        // The image in data.json's agreement: a small solid placeholder PNG beside the data file.
        s.openRoute("/upload/agreement.png", req -> new File(BackendServer.dataFile().getParentFile(), "agreement.png"));
    }
}
