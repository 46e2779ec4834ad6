/*
 * Drives the update download service directly with a URL and a version name, then checks the saved
 * file, the progress notification and the install request it makes. The first test downloads from
 * Host.getUpdateUrl(). The second serves those same bytes from a local server that gzips its reply
 * when asked, so the saved file must be the raw APK either way. In both tests, the file returned
 * by a.b for the context is opened as a zip and must contain an AndroidManifest.xml entry.
 */
package com.norvarex.app1.file.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.netease.nim.uikit.rest.Host;
import com.norvarex.app1.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipFile;

import h.d.a.s.c.a;

public class DownloadIntentServiceTest extends AppTestBase {

    @Test
    public void downloadsTheApkAndOpensTheInstaller() throws Exception {
        Intent intent = new Intent(context(), DownloadIntentService.class)
                .putExtra(DownloadIntentService.EXTRA_VERSION_NAME, "1.03")
                .putExtra(DownloadIntentService.EXTRA_DOWNLOAD_URL, Host.getUpdateUrl());
        // create() runs the service's onCreate, and onHandleIntent is then called on the test
        // thread, so the download has finished before any assertion runs.
        DownloadIntentService service = Robolectric.buildService(DownloadIntentService.class, intent).create().get();
        service.onHandleIntent(intent);

        File apk = a.b(context());
        try (ZipFile zip = new ZipFile(apk)) {
            assertNotNull(zip.getEntry("AndroidManifest.xml"));
        }
        NotificationManager nm = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the first posted notification is read, and its text must show the finished
        // percentage, so progress has to reach 100% before the service returns.
        assertEquals("正在下载:100%", shadowOf(nm).getAllNotifications().get(0).extras.getString("android.text"));

        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The data URI must use the app's file provider authority, and read permission must be
        // granted so the installer can open it.
        assertEquals("com.norvarex.app1.cailiao.fileProvider", install.getData().getAuthority());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION;
        // Both flags must be set and other flags are allowed. The failure message is the actual
        // flags in hex, for example 10000001 when just these two are present.
        assertTrue(Integer.toHexString(install.getFlags()), (install.getFlags() & flags) == flags);
    }

    /** A server that compresses when the request accepts gzip: the saved file must still be the APK. */
    @Test
    public void savesTheApkItselfFromACompressingServer() throws Exception {
        // The real APK is fetched once so the local server can replay identical bytes.
        byte[] apk = new URL(Host.getUpdateUrl()).openStream().readAllBytes();
        // Port 0 lets the system pick a free port, which is read back from getAddress() when the
        // URL is built.
        HttpServer gzipServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        gzipServer.createContext("/app.apk", ex -> {
            // String.valueOf turns a missing header into the text "null", which does not contain
            // gzip, so a client that does not ask gets the plain bytes.
            boolean gzip = String.valueOf(ex.getRequestHeaders().getFirst("Accept-Encoding")).contains("gzip");
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // Closing the gzip stream before size() is read writes its trailer, so the length sent
            // matches the full compressed body.
            try (OutputStream out = gzip ? new GZIPOutputStream(body) : body) {
                out.write(apk);
            }
            if (gzip) ex.getResponseHeaders().set("Content-Encoding", "gzip");
            ex.sendResponseHeaders(200, body.size());
            ex.getResponseBody().write(body.toByteArray());
            ex.close();
        });
        gzipServer.start();
        try {
            Intent intent = new Intent(context(), DownloadIntentService.class)
                    .putExtra(DownloadIntentService.EXTRA_VERSION_NAME, "1.03")
                    .putExtra(DownloadIntentService.EXTRA_DOWNLOAD_URL, "http://127.0.0.1:" + gzipServer.getAddress().getPort() + "/app.apk");
            Robolectric.buildService(DownloadIntentService.class, intent).create().get().onHandleIntent(intent);
        } finally {
            // The server is stopped in finally so a failing download does not leave the port
            // bound.
            gzipServer.stop(0);
        }
        try (ZipFile zip = new ZipFile(a.b(context()))) {
            assertNotNull(zip.getEntry("AndroidManifest.xml"));
        }
    }
}
