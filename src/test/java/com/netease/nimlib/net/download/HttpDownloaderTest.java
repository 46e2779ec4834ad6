package com.netease.nimlib.net.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norvarex.app1.AppTestBase;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HttpDownloaderTest extends AppTestBase {
    private static final byte[] BODY = new byte[10_000];
    private HttpServer http;
    private final List<String> ranges = new ArrayList<>();
    private final List<String> events = new ArrayList<>();
    private File target;

    @Before
    public void serveFile() throws Exception {
        for (int k = 0; k < BODY.length; k++) BODY[k] = (byte) (k * 31);
        // A loopback file server that honours "Range: bytes=N-" (206, or 416 past the end).
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/file", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            ranges.add(String.valueOf(range));
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            if (from >= BODY.length) {
                ex.sendResponseHeaders(416, -1);
            } else {
                ex.sendResponseHeaders(range == null ? 200 : 206, BODY.length - from);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(BODY, from, BODY.length - from);
                }
            }
            ex.close();
        });
        http.start();
        target = new File(Files.createTempDirectory("dl").toFile(), "sub/file.bin");
    }

    @After
    public void stopServer() {
        http.stop(0);
    }

    private boolean download(HttpDownloader downloader, boolean cancelAfterFirstChunk) {
        String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/file";
        return downloader.download(new HttpDownloader.DownloadRequest.Builder(url, target.getPath())
                .setRetryCount(0).setTimeout(0).setListener(new DownloadListener() {
                    public void onStart(String u) {
                        events.add("start");
                    }

                    public void onProgress(String u, long size) {
                        if (cancelAfterFirstChunk && size > 0) downloader.cancel();
                    }

                    public void onGetLength(String u, long total) {
                        events.add("length " + total);
                    }

                    public void onOK(String u) {
                        events.add("ok");
                    }

                    public void onFail(String u, String reason) {
                        events.add("fail");
                    }

                    public void onExpire(String u, String reason) {
                        events.add("expire");
                    }
                }).build());
    }

    @Test
    public void freshDownloadThenResumeWithRange() throws Exception {
        assertTrue(download(HttpDownloader.newInstance(), false));
        assertArrayEquals(BODY, Files.readAllBytes(target.toPath()));
        assertEquals(Arrays.asList("start", "length 10000", "ok"), events);

        Files.write(target.toPath(), Arrays.copyOf(BODY, 4000));
        events.clear();
        assertTrue(download(HttpDownloader.newInstance(), false));
        assertEquals("bytes=4000-", ranges.get(1));
        assertEquals(Arrays.asList("start", "length 10000", "ok"), events);
        assertArrayEquals(BODY, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void rangePastTheEndGets416AndDropsTheFile() throws Exception {
        target.getParentFile().mkdirs();
        Files.write(target.toPath(), BODY);
        assertFalse(download(HttpDownloader.newInstance(), false));
        assertEquals(Arrays.asList("bytes=10000-"), ranges);
        assertEquals(Arrays.asList("start", "fail"), events);
        assertFalse(target.exists());
    }

    @Test
    public void cancelStopsAfterTheCurrentChunk() {
        assertTrue(download(HttpDownloader.newInstance(), true));
        assertFalse(events.contains("ok"));
        assertTrue(target.length() > 0 && target.length() < BODY.length);
    }
}
