// Stand-in for the NIM SDK's HttpURLConnection helpers used by the downloader.
package com.netease.nimlib.net.http.util;

import android.text.TextUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HttpUtil {
    public static HttpURLConnection openConnection(String url, String method) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        return connection;
    }

    public static void addHeaders(HttpURLConnection connection, Map<String, String> headers) {
        for (Map.Entry<String, String> e : headers.entrySet()) {
            connection.setRequestProperty(e.getKey(), e.getValue());
        }
    }

    /**
     * Timeouts; for a request sent to an IP found by HTTP-DNS, host is the original host name: it
     * goes in the Host header, and the TLS certificate is checked against tlsHost.
     */
    public static void configure(HttpURLConnection connection, int connectMs, int readMs, String host, String tlsHost) {
        connection.setConnectTimeout(connectMs);
        connection.setReadTimeout(readMs);
        connection.setUseCaches(false);
        if (!TextUtils.isEmpty(host)) {
            connection.setRequestProperty("Host", host);
        }
        if (connection instanceof HttpsURLConnection && !TextUtils.isEmpty(tlsHost)) {
            ((HttpsURLConnection) connection).setHostnameVerifier((name, session) ->
                    HttpsURLConnection.getDefaultHostnameVerifier().verify(tlsHost, session));
        }
    }

    /** The request headers set so far, for reports; null if they cannot be read. */
    public static JSONObject getRequestHeaders(HttpURLConnection connection) {
        try {
            JSONObject json = new JSONObject();
            for (Map.Entry<String, List<String>> e : connection.getRequestProperties().entrySet()) {
                if (e.getKey() != null) {
                    json.put(e.getKey(), TextUtils.join(",", e.getValue()));
                }
            }
            return json;
        } catch (Exception e) {
            return null;
        }
    }

    /** The Location the server redirected to, or null. */
    public static String readRedirectUrl(HttpURLConnection connection) {
        return connection.getHeaderField("Location");
    }

    /** The stream read as UTF-8 text; "" for a null or unreadable stream. */
    public static String readString(InputStream in) {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        } finally {
            closeQuietly(in);
        }
    }

    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }
}
