/*
 * Probes a link address by opening a secure WebSocket to its host and port at /websocket. Once the
 * socket opens, it sends one link-request packet and waits on a latch for the first event: a
 * reply, a close, a failure or a send error. A timeout also ends the wait. Each event hands a
 * numeric code, a validity flag and the accumulated step log to ResultCallback. ResultCallback
 * delivers only the first result to onResult. The socket is closed after a result, and the
 * client's dispatcher threads are shut down only on onClosed or onFailure.
 */
package com.netease.nimlib.push.websocket;

import com.netease.nimlib.abtest.AbTestConfig;
import com.netease.nimlib.biz.response.data.ResponseData;
import com.netease.nimlib.log.core.base.NimLog;
import com.netease.nimlib.push.net.lbs.LinkAddress;
import com.netease.nimlib.push.packet.PacketHeader;
import com.netease.nimlib.push.packet.body.PacketBody;
import com.netease.nimlib.push.packet.marshal.Pack;
import com.netease.nimlib.push.packet.marshal.Unpack;
import com.netease.nimlib.push.protocol.request.LinkRequest;
import com.netease.nimlib.report.clock.ReportClock;
import com.netease.nimlib.util.StringUtil;
import com.netease.nimlib.util.TimeUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

/**
 * WebSocket Client - 直接使用OkHttp API
 */
public class WebSocketClient {

    /**
     * Base for probe results. Subclasses implement onResult, and deliveries go through
     * notifyResult.
     */
    public abstract static class ResultCallback {

        /**
         * This flag is per callback instance, so later events from the same probe, such as
         * onClosed after onMessage or a late event after a timeout, are dropped.
         */
        private final AtomicBoolean notified = new AtomicBoolean(false);

        /**
         * Appends a final timestamped entry and joins every log entry with newlines into the desc
         * passed to onResult. Exceptions from onResult are logged so they cannot escape into
         * OkHttp's listener threads.
         */
        private void notifyResult(int result, boolean validResponse, String desc, List<String> allLogs) {
            // 确保只执行一次
            if (notified.compareAndSet(false, true)) {
                try {
                    allLogs.add(String.format("notifyResult %s %s %s", desc, ReportClock.now(true), TimeUtil.currentTime()));
                    onResult(result, validResponse, StringUtil.join(allLogs, "\n"));
                } catch (Throwable e) {
                    NimLog.e("WebSocketClient", "onResult exception", e);
                }
            }
        }

        public abstract void onResult(int result, boolean validResponse, String desc);
    }

    private OkHttpClient httpClient;
    private WebSocket webSocket;

    /**
     * WebSocket客户端连接到服务器地址
     *
     * @param lbsServerAddress 服务器地址
     */
    public void connect(LinkAddress lbsServerAddress, final ResultCallback callback) {
        // The log is thread-safe because listener events on OkHttp threads and the timeout path on
        // the caller's thread both append to it.
        final List<String> log = new CopyOnWriteArrayList<>();
        try {
            // One count is enough: any terminal event releases the waiting caller, and extra
            // countDown calls have no effect.
            final CountDownLatch latch = new CountDownLatch(1);

            // 创建OkHttp客户端
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // All four timeouts come from AbTestConfig in milliseconds; the overall wait on the
            // latch is bounded separately by the probe timeout below.
            builder.connectTimeout(AbTestConfig.getConnectTimeout(), TimeUnit.MILLISECONDS)
                    .readTimeout(AbTestConfig.getReadTimeout(), TimeUnit.MILLISECONDS)
                    .writeTimeout(AbTestConfig.getWriteTimeout(), TimeUnit.MILLISECONDS)
                    .callTimeout(AbTestConfig.getCallTimeout(), TimeUnit.MILLISECONDS);

            httpClient = builder.build();

            // 创建WebSocket请求
            String url = String.format("wss://%s:%s/websocket", lbsServerAddress.host, lbsServerAddress.port);
            Request request = new Request.Builder()
                    .url(url)
                    .build();

            // 创建WebSocket监听器
            log.add(String.format("newWebSocket %s %s", ReportClock.now(true), TimeUtil.uptime()));
            // newWebSocket returns right away; the connection and every listener callback run on
            // OkHttp's threads.
            webSocket = httpClient.newWebSocket(request, new WebSocketListener() {

                @Override
                public void onOpen(WebSocket webSocket, Response response) {
                    NimLog.d("WebSocketClient", String.format("onOpen: %s %s", webSocket, response));
                    log.add(String.format("onOpen %s %s %s", response, ReportClock.now(true), TimeUtil.uptime()));

                    // The request is a LinkRequest header followed by an empty packed body, sent
                    // as one binary frame; the probe result comes from the server's reply, not
                    // from opening the socket.
                    LinkRequest pushPacket = new LinkRequest(lbsServerAddress);
                    pushPacket.setBody(new PacketBody());

                    Pack byteBuff = new Pack();

                    byteBuff.put(pushPacket.getHeader());
                    byteBuff.put(pushPacket.getBody().pack());

                    // send returns false if the message cannot be queued, which is reported with
                    // code -2.
                    boolean sendOk = webSocket.send(ByteString.of(byteBuff.getBytes()));
                    if (!sendOk) {
                        String desc = String.format("webSocket.send false: %s", lbsServerAddress);
                        NimLog.e("WebSocketClient", desc);
                        callback.notifyResult(-2, false, desc, log);
                        latch.countDown();
                        closeWebSocket();
                    }
                }

                @Override
                public void onClosing(WebSocket webSocket, int code, String reason) {
                    NimLog.d("WebSocketClient", String.format("onClosing: %s %s %s %s", webSocket, lbsServerAddress, code, reason));
                    String desc = String.format("onClosing: %s %s %s", lbsServerAddress, code, reason);
                    // The close code from the server is passed through as the result, for example
                    // 1000 for a normal close.
                    callback.notifyResult(code, false, desc, log);
                    latch.countDown();
                }

                @Override
                public void onClosed(WebSocket webSocket, int code, String reason) {
                    NimLog.d("WebSocketClient", String.format("onClosed: WebSocket connection closed: %s %s %s %s", webSocket, lbsServerAddress, code, reason));
                    String desc = String.format("onClosed: %s %s %s", lbsServerAddress, code, reason);
                    callback.notifyResult(code, false, desc, log);
                    latch.countDown();
                    // onClosed and onFailure, the two final events, also shut down the client's
                    // dispatcher threads.
                    closeWebSocket();
                    cleanupResources();
                }

                @Override
                public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                    NimLog.e("WebSocketClient", String.format("onFailure: %s %s %s %s", webSocket, lbsServerAddress, t, response), t);
                    String desc = String.format("onFailure: %s %s %s", lbsServerAddress, t, response);
                    // Code -1 marks transport failures such as DNS, TLS or connection errors,
                    // where no close code exists.
                    callback.notifyResult(-1, false, desc, log);
                    latch.countDown();
                    closeWebSocket();
                    cleanupResources();
                }

                @Override
                public void onMessage(WebSocket webSocket, String text) {
                    NimLog.d("WebSocketClient", String.format("onMessage(text): %s %s", webSocket, text));
                    String desc = String.format("onMessage text: %s", text);
                    // Any text reply counts as a valid response with code 200, whatever its
                    // content.
                    callback.notifyResult(200, true, desc, log);
                    latch.countDown();
                    closeWebSocket();
                }

                @Override
                public void onMessage(WebSocket webSocket, ByteString bytes) {
                    NimLog.d("WebSocketClient", String.format("onMessage bytes: %s %s %s", webSocket, lbsServerAddress, bytes));
                    if (bytes != null) {
                        try {
                            // Only the packet header is decoded; the rest stays in the Unpack
                            // stream attached to the ResponseData.
                            ResponseData response = parseResponse(bytes.toByteArray());
                            String desc = String.format("onMessage(bytes): %s %s", lbsServerAddress, response);
                            NimLog.d("WebSocketClient", desc);

                            // 无响应头时视为成功
                            short code;
                            // The server's result code from the header becomes the probe result,
                            // widened from short to int.
                            if (response.header != null) {
                                code = response.header.getResCode();
                            } else {
                                code = 200;
                            }

                            callback.notifyResult(code, true, desc, log);
                        } catch (Throwable e) {
                            String desc = String.format("onMessage(bytes:%s): %s %s", bytes.size(), lbsServerAddress, e);
                            NimLog.e("WebSocketClient", desc, e);
                            // Code -3 covers both a reply that cannot be parsed and a null
                            // payload.
                            callback.notifyResult(-3, false, desc, log);
                        }
                    } else {
                        String desc = String.format("onMessage bytes is null: %s", lbsServerAddress);
                        NimLog.e("WebSocketClient", desc);
                        callback.notifyResult(-3, false, desc, log);
                    }
                    // The latch is released in every branch, so the waiting caller returns whether
                    // parsing succeeded or not.
                    latch.countDown();
                    closeWebSocket();
                }
            });

            // 等待结果
            try {
                // await returns false if no event arrived within the probe timeout; code -4 is
                // then reported, and any event that arrives later is dropped by the callback's
                // flag.
                boolean isNormal = latch.await(AbTestConfig.getProbeTimeout(), TimeUnit.MILLISECONDS);
                if (!isNormal) {
                    String desc = String.format("latch.await timeout: %s", lbsServerAddress);
                    NimLog.e("WebSocketClient", desc);
                    callback.notifyResult(-4, false, desc, log);
                    closeWebSocket();
                }
            } catch (InterruptedException e) {
                String desc = String.format("latch.await interrupted: %s %s", lbsServerAddress, e);
                NimLog.e("WebSocketClient", desc, e);
                callback.notifyResult(-4, false, desc, log);
                closeWebSocket();
            }
        } catch (Throwable e) {
            NimLog.e("WebSocketClient", "probe exception", e);
        }
    }

    /**
     * 关闭WebSocket连接
     */
    private void closeWebSocket() {
        try {
            // Clearing the field after the first close turns the repeated calls from several
            // listener paths into no-ops; 1000 is the standard normal-closure code.
            if (webSocket != null) {
                webSocket.close(1000, "Closing Connection");
                webSocket = null;
            }
        } catch (Throwable e) {
            NimLog.e("WebSocketClient", "closeWebSocket exception", e);
        }
    }

    /**
     * 清理资源
     */
    private void cleanupResources() {
        try {
            // Shutting down the dispatcher's executor lets its idle threads end; nulling the field
            // makes a second call do nothing.
            if (httpClient != null) {
                // 关闭调度线程池
                httpClient.dispatcher().executorService().shutdown();
                httpClient = null;
            }
        } catch (Throwable e) {
            NimLog.e("WebSocketClient", "cleanupResources exception", e);
        }
    }

    /**
     * Reads only a PacketHeader from the front of the bytes and keeps the stream positioned after
     * it for any later body decoding.
     */
    private ResponseData parseResponse(byte[] body) {
        Unpack stream = new Unpack(body);
        PacketHeader responseHeader = new PacketHeader();
        stream.unmarshal(responseHeader);

        NimLog.d("WebSocketClient", String.format("unpackResponse: %s", responseHeader));

        ResponseData response = new ResponseData();
        response.header = responseHeader;
        response.unpack = stream;

        return response;
    }
}
