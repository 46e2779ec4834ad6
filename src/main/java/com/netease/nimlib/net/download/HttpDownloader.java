/*
 * Downloads one remote resource to a local file over HTTP GET, resuming from the bytes already on
 * disk and reporting progress through a DownloadListener. A DownloadRequest built by its Builder
 * goes to download, which may swap the address through UrlReplaceUtil, then runs up to retryCount
 * + 1 attempts with a sleep between them. Each attempt (executeDownload) sends a Range request
 * when the file exists, streams the body into the file, and records the outcome with ReportCenter
 * and TraceReporter under one download id. When a network exception occurs and HTTP DNS is
 * enabled, the attempt resolves the host and repeats itself once against an IPv4 and then an IPv6
 * address, under the same id. The only state shared across attempts is the cancelled flag, which
 * stops the copy loop.
 */
package com.netease.nimlib.net.download;

import android.os.SystemClock;
import android.text.TextUtils;

import com.netease.nim.highavailable.HighAvailableProtocolResult;
import com.netease.nim.highavailable.HighAvailableTool;
import com.netease.nimlib.NimContext;
import com.netease.nimlib.abtest.ABTestManager;
import com.netease.nimlib.abtest.config.HttpDnsConfig;
import com.netease.nimlib.highavailable.HighAvailableManager;
import com.netease.nimlib.log.NimLog;
import com.netease.nimlib.log.core.tag.TagLogger;
import com.netease.nimlib.log.desensitize.Desensitizer;
import com.netease.nimlib.net.http.host.manager.HostResolveHelper;
import com.netease.nimlib.net.http.host.manager.UrlReplaceManager;
import com.netease.nimlib.net.http.host.util.HostUrlUtil;
import com.netease.nimlib.net.http.util.FileUtil;
import com.netease.nimlib.net.http.util.HttpUtil;
import com.netease.nimlib.net.http.util.UrlReplaceUtil;
import com.netease.nimlib.network.NetworkErrorHelper;
import com.netease.nimlib.report.ReportCenter;
import com.netease.nimlib.report.TraceReporter;
import com.netease.nimlib.report.model.DownloadSource;
import com.netease.nimlib.report.model.HttpMethod;
import com.netease.nimlib.report.model.ReportResult;
import com.netease.nimlib.report.model.ResourceDownloadWay;
import com.netease.nimlib.util.IdUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

/**
 * 资源下载 <br>
 */
public class HttpDownloader {

    /**
     * Written by cancel, possibly from another thread, and read after each chunk in the copy loop;
     * volatile makes the write visible there. Nothing resets it, so after a cancel every later
     * attempt by this instance stops after its first chunk.
     */
    private volatile boolean cancelled;

    /**
     * Wall-clock milliseconds, used only for the STAT END and STAT COST debug lines.
     */
    private static final long currentTime() {
        return new Date().getTime();
    }

    private HttpDownloader() {
    }

    /**
     * Each call returns a separate downloader, so cancelling one does not stop downloads running
     * on another instance.
     */
    public static final HttpDownloader newInstance() {
        return new HttpDownloader();
    }

    /**
     * Cancellation takes effect only inside the copy loop, after the current chunk has been
     * written; an attempt that is connecting, waiting for headers or resolving DNS runs on until
     * it reaches that loop.
     */
    public final void cancel() {
        cancelled = true;
    }

    /**
     * Unpacks the request into positional arguments; request.timeout goes into the retryInterval
     * slot, so it is the sleep between attempts and not a connection timeout.
     */
    public final boolean download(DownloadRequest request) {
        return downloadFile(
                request.url,
                request.backupUrl,
                request.filePath,
                request.listener,
                request.expectedSize,
                request.resourceType,
                request.cacheable,
                request.headers,
                request.retryCount,
                request.timeout,
                request.source
        );
    }

    /**
     * Returns true when some attempt returns true, which includes an attempt stopped by cancel. On
     * failure it calls onFail or onExpire exactly once, after all attempts; individual attempts
     * only call onStart, onProgress, onGetLength and onOK.
     */
    private boolean downloadFile(String url, final String backupUrl, final String path,
                                 final DownloadListener listener, long expectedSize,
                                 DownloadRequest.ResourceType resourceType, boolean cacheable,
                                 Map<String, String> headers, int retries, int retryInterval, DownloadSource source) {

        // Rejects the request before any report is started, so an empty url or path leaves no
        // ReportCenter entry.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            if (listener != null) {
                listener.onFail(url, "url or file path is empty");
            }
            return false;
        }

        String uri = url;
        boolean replacedUrl = false;
        // Only cacheable requests may have their address rewritten; replacedUrl records whether
        // UrlReplaceUtil returned a different string, so a failure can be fed back to
        // UrlReplaceManager.
        if (cacheable) {
            String original = uri;
            uri = UrlReplaceUtil.replace(uri, backupUrl);
            replacedUrl = !uri.equals(original);
        }
        // With no backupUrl the original url serves as the fallback address, so backup is
        // non-empty from here on.
        String backup = TextUtils.isEmpty(backupUrl) ? url : backupUrl;
        boolean result = downloadWithRetries(uri, backup, path, listener, expectedSize, resourceType, headers,
                retries, retryInterval, source);
        if (result) {
            return true;
        }

        // Expiry is tested on the original url, not on the rewritten one, and decides whether the
        // listener sees onExpire or onFail; both receive the fallback address.
        if (listener != null) {
            if (DownloadSource.isExpired(url)) {
                listener.onExpire(backup, "file is expire");
            } else {
                listener.onFail(backup, "");
                // Only a plain failure of a rewritten address is reported to UrlReplaceManager; an
                // expired resource is not.
                if (replacedUrl) {
                    UrlReplaceManager.getInstance().onReplacedUrlFailed();
                }
            }
        }
        return false;
    }

    /**
     * Runs retries + 1 attempts; with the Builder default of 3 that is four attempts, stopping at
     * the first that returns true.
     */
    private boolean downloadWithRetries(String uri, String backup, String path,
                                        DownloadListener listener,
                                        long expectedSize, DownloadRequest.ResourceType resourceType,
                                        Map<String, String> headers, int retries, int retryInterval,
                                        DownloadSource source) {
        for (int i = 0; i < retries + 1; ++i) {
            // The arguments go in as (backup, uri) into downloadOnce's (uri, backup) parameters.
            // So inside downloadOnce and executeDownload, backup holds the possibly rewritten
            // address that is actually requested, and uri holds the fallback address handed to
            // listener callbacks.
            final boolean result = downloadOnce(i, backup, uri, path, listener, expectedSize, "", headers, source);
            if (result) {
                return true;
            }

            // The sleep follows every failed attempt, including the last, so a fully failed
            // download takes at least (retries + 1) × retryInterval ms; with the defaults that is
            // 4 × 5000 = 20000 ms plus the attempts themselves.
            SystemClock.sleep(retryInterval);

            NimLog.info("HTTPDownload USUAL RETRY " + i);
        }

        return false;
    }

    /**
     * Starts a fresh attempt: the passed ip is not used, and null lastDnsResult with dnsIndex 0
     * makes executeDownload open a new report id and leaves HTTP DNS fallback available.
     */
    private boolean downloadOnce(final int retryIndex, String uri, String backup, final String path,
                                 final DownloadListener listener,
                                 long expectedSize, final String ip,
                                 Map<String, String> headers, final DownloadSource source) {
        return executeDownload(retryIndex, uri, backup, path, listener, expectedSize, "", headers, source,
                null, null, 0, "", null);
    }

    /**
     * One HTTP attempt, possibly followed by one level of DNS-based retries that call this method
     * again. The first call (lastDnsResult null, dnsIndex 0) opens a report; nested calls carry
     * dnsIndex 1 and reuse the caller's downloadId. Every return path first closes the stream and
     * disconnects the connection, and closes the file where it may still be open. Each path
     * finishes the report itself, or leaves that to a nested call.
     */
    private boolean executeDownload(final int retryIndex,
                                    String uri, String backup, final String path,
                                    final DownloadListener listener,
                                    long expectedSize, final String ip,
                                    Map<String, String> headers, final DownloadSource source,
                                    Throwable lastException, HighAvailableTool.DnsResult lastDnsResult,
                                    int dnsIndex, String dnsIp,
                                    String downloadId) {

        NimLog.info(String.format("HTTPDownload GET URL %s %s %s %s %s %s %s", Desensitizer.desensitize(backup, NimContext.getSdkOptions().logDesensitizationConfig), uri, path, expectedSize, ip, lastException, lastDnsResult));

        // The report's download way depends only on whether the source is FCS_NEXT; every other
        // source counts as NOS.
        final int way = DownloadSource.FCS_NEXT == source ? ResourceDownloadWay.kResourceDownlaodWayFCSNext.getValue()
                : ResourceDownloadWay.kResourceDownlaodWayNOS.getValue();

        // A null lastDnsResult marks a first-level attempt, which always gets a new id even if a
        // downloadId was passed in; a dnsIp here is unexpected and only logged.
        if (lastDnsResult == null) {
            downloadId = "download_" + IdUtil.generateId();
            ReportCenter.getInstance().startDownload(downloadId, backup, way, path, dnsIp);
            if (!TextUtils.isEmpty(dnsIp)) {
                TagLogger.e("HTTPDownload", "lastDnsResult == null, but has dnsIp:" + dnsIp);
            }
        } else {
            // A DNS retry normally inherits the caller's id; a new report is opened only if none
            // was passed.
            if (downloadId == null) {
                downloadId = "download_" + IdUtil.generateId();
                ReportCenter.getInstance().startDownload(downloadId, backup, way, path, dnsIp);
            }

            if (!TextUtils.isEmpty(dnsIp)) {
                ReportCenter.getInstance().setDnsIp(downloadId, dnsIp);
            } else {
                TagLogger.e("HTTPDownload", "lastDnsResult != null, but no dnsIp:" + lastDnsResult);
            }
        }

        // The retry loop index stays unchanged through DNS retries.
        ReportCenter.getInstance().setRetryIndex(downloadId, retryIndex);
        long startTime = currentTime();
        NimLog.debug("HTTPDownload STAT START " + startTime);

        if (listener != null) {
            // Called on every attempt, including DNS retries, so listeners may see onStart several
            // times for one download.
            listener.onStart(uri);
        }

        //report
        TraceReporter.beginTrace(downloadId, source);

        // Absolute write position in the target file: it starts at the existing file length when
        // resuming and is what onProgress reports.
        long downloadedSize = 0;
        // 本次请求实际读取的字节数
        long receivedSize = 0;
        // Expected final file length, derived from Content-Length once a 200 or 206 arrives; 0
        // when unknown.
        long totalSize = 0;
        InputStream stream = null;
        HttpURLConnection connection = null;
        RandomAccessFile file = null;
        // Starts as the raw address so the failure log and trace have a URL even if processUrl
        // throws.
        String requestUrl = backup;
        String headerStr = null;
        // Holds the request headers serialized as JSON (including any Range header), not the
        // server's response headers; this string is what goes into the traces and reports.
        String responseHeaders = null;
        String redirectUrl = null;
        try {
            try {
                requestUrl = DownloadSource.processUrl(backup);
                connection = HttpUtil.openConnection(requestUrl, "GET");
                if (headers != null) {
                    HttpUtil.addHeaders(connection, headers);
                }

                // On DNS retries ip carries the original host name (or the ip of the caller),
                // while the URL carries the resolved address; on a first attempt it is empty.
                HttpUtil.configure(connection, 30000, 30000, ip, ip);

                final File targetFile = new File(path);

                JSONObject requestHeaders = HttpUtil.getRequestHeaders(connection);

                responseHeaders = "";
                // An existing file means a partial download, so the attempt resumes from its
                // length instead of starting over.
                if (targetFile.exists()) {
                    long offset = targetFile.length();

                    // A file already at or past the expected size cannot be resumed. For example,
                    // with expectedSize 1000 and a 1000-byte file, it is deleted and this attempt
                    // fails, so the next attempt starts a fresh file. A non-positive expectedSize,
                    // such as the Builder default -1, skips the check.
                    if (expectedSize > 0 && offset >= expectedSize) {
                        final String reason = "HTTPDownload FAILED MISMATCH OFFSET " + offset + " SIZE " + expectedSize;
                        NimLog.info(reason);
                        targetFile.delete();

                        if (requestHeaders != null) {
                            responseHeaders = requestHeaders.toString();
                        }
                        TraceReporter.recordHttpRequest(downloadId, HttpMethod.kGet, requestUrl, 0, responseHeaders, "downloadTargetPath = " + path, reason);

                        // 699 is the error code reported for this size mismatch; no request has
                        // been sent yet.
                        ReportCenter.getInstance().finishDownload(downloadId, ReportResult.kFailed.getValue(), reason, 0, 699, null, responseHeaders, null, lastException, lastDnsResult, dnsIndex);

                        long mismatchEndTime = currentTime();
                        NimLog.debug("HTTPDownload STAT END " + mismatchEndTime);
                        NimLog.debug("HTTPDownload STAT COST " + (mismatchEndTime - startTime));

                        HttpUtil.closeQuietly(stream);

                        if (connection != null) {
                            connection.disconnect();
                        }
                        return false;
                    }

                    ReportCenter.getInstance().setRangeOffset(downloadId, offset);

                    // For example, a 2048-byte partial file produces "bytes=2048-", asking for
                    // everything from byte 2048 on.
                    headerStr = String.format("bytes=%d-", offset);
                    connection.setRequestProperty("Range", headerStr);

                    if (requestHeaders != null) {
                        requestHeaders.put("Range", headerStr);
                    }
                    if (requestHeaders != null) {
                        responseHeaders = requestHeaders.toString();
                    }

                    // Progress and the first write position continue from the bytes already on
                    // disk.
                    downloadedSize = offset;

                    NimLog.info("HTTPDownload RANGE OFFSET " + offset);
                } else {
                    if (requestHeaders != null) {
                        responseHeaders = requestHeaders.toString();
                    }

                    // A missing file is created first; when that fails, prepareDirectory has
                    // already finished the report, so this path only releases resources.
                    if (!prepareDirectory(downloadId, requestUrl, responseHeaders, path)) {
                        long prepareDirectoryEndTime = currentTime();
                        NimLog.debug("HTTPDownload STAT END " + prepareDirectoryEndTime);
                        NimLog.debug("HTTPDownload STAT COST " + (prepareDirectoryEndTime - startTime));

                        HttpUtil.closeQuietly(stream);

                        if (connection != null) {
                            connection.disconnect();
                        }
                        return false;
                    }
                }

                // The request is sent here; anything thrown from this point on goes to the catch
                // below and may trigger DNS fallback.
                final int responseCode = connection.getResponseCode();
                redirectUrl = HttpUtil.readRedirectUrl(connection);
                // An HTTP error status is not an exception, so these paths return false directly
                // and never try resolved IP addresses.
                if (responseCode != HttpURLConnection.HTTP_OK
                        && responseCode != HttpURLConnection.HTTP_PARTIAL) {
                    long badResponseEndTime;
                    // 416 means the Range offset is not servable; the partial file is deleted so
                    // the next retry downloads from byte 0.
                    if (responseCode == 416) {
                        String errorStr = HttpUtil.readString(connection.getErrorStream());
                        NimLog.info("HTTPDownload FAILED REASON REQUESTED_RANGE_NOT_SATISFIABLE:" + errorStr);
                        FileUtil.deleteFile(path);

                        TraceReporter.recordHttpRequest(downloadId, HttpMethod.kGet, requestUrl, responseCode, responseHeaders,
                                "downloadTargetPath = " + path,
                                "HTTPDownload failed reason requested_range_not_satisfiable");

                        ReportCenter.getInstance().setTransferredSize(downloadId, 0L, 0L);

                        ReportCenter.getInstance().finishDownload(downloadId, ReportResult.kFailed.getValue(), null, responseCode, 0, null,
                                responseHeaders, redirectUrl, lastException, lastDnsResult, dnsIndex);

                        badResponseEndTime = currentTime();
                        NimLog.debug("HTTPDownload STAT END " + badResponseEndTime);
                        NimLog.debug("HTTPDownload STAT COST " + (badResponseEndTime - startTime));

                        HttpUtil.closeQuietly(stream);

                        if (connection != null) {
                            connection.disconnect();
                        }
                        return false;
                    }

                    String responseErrMsg = HttpUtil.readString(connection.getErrorStream());
                    String exceptionMsg = new IllegalStateException(responseErrMsg).toString();
                    int errorCode = 0;
                    // A response code of 0 is reported with error code 799, the code used
                    // elsewhere for exceptions; any other status is reported with 0.
                    if (responseCode == 0) {
                        errorCode = 799;
                    }

                    NimLog.info("HTTPDownload FAILED REASON: " + responseErrMsg);
                    ReportCenter.getInstance().setTransferredSize(downloadId, 0L, 0L);

                    TraceReporter.recordHttpRequest(downloadId, HttpMethod.kGet, requestUrl, responseCode, responseHeaders,
                            "downloadTargetPath = " + path,
                            "HTTPDownload failed");

                    ReportCenter.getInstance().finishDownload(downloadId, ReportResult.kFailed.getValue(), responseErrMsg, responseCode, errorCode,
                            exceptionMsg, responseHeaders, redirectUrl, lastException, lastDnsResult, dnsIndex);

                    badResponseEndTime = currentTime();
                    NimLog.debug("HTTPDownload STAT END " + badResponseEndTime);
                    NimLog.debug("HTTPDownload STAT COST " + (badResponseEndTime - startTime));

                    HttpUtil.closeQuietly(stream);

                    if (connection != null) {
                        connection.disconnect();
                    }
                    return false;
                } else {
                    //200或206
                    stream = connection.getInputStream();

                    // A 200 means the server ignored the Range header and sent the whole body, so
                    // writing restarts at position 0 instead of the resume offset.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        downloadedSize = 0;
                    }

                    // 进度回调
                    if (listener != null) {
                        listener.onProgress(uri, downloadedSize);
                    }

                    try {
                        // Content-Length covers only the bytes in this response. For example, a
                        // 206 resumed at 2048 with Content-Length 3000 gives 5048; a missing or
                        // unparsable header gives 0.
                        totalSize = downloadedSize + Long.parseLong(connection.getHeaderField("Content-Length"));
                    } catch (Exception e) {
                        totalSize = 0;
                    }

                    if (listener != null) {
                        listener.onGetLength(uri, totalSize);
                    }

                    byte[] buffer = new byte[4096];
                    int count = 0;

                    // 从服务器流读到本地文件
                    file = new RandomAccessFile(path, "rws");
                    // Reads up to 4096 bytes at a time. The file is opened in "rws" mode, so each
                    // write is synchronously flushed with its metadata. The loop ends when read
                    // returns -1, or 0.
                    while ((count = stream.read(buffer, 0, buffer.length)) > 0) {
                        // Seeking to downloadedSize places each chunk at its absolute position,
                        // which is the resume offset for a 206 and 0 for a 200.
                        file.seek(downloadedSize);
                        file.write(buffer, 0, count);
                        // Checked only after the chunk is on disk, so a cancelled download keeps
                        // every byte received and can later resume with a Range request.
                        if (cancelled) {
                            file.close();
                            TraceReporter.endTrace(downloadId);
                            ReportCenter.getInstance().setTransferredSize(downloadId, receivedSize, totalSize);

                            ReportCenter.getInstance().finishDownload(downloadId, ReportResult.kAborted.getValue(), null, 0, 600, null,
                                    null, null, lastException, lastDnsResult, dnsIndex);

                            long abortedEndTime = currentTime();
                            NimLog.debug("HTTPDownload STAT END " + abortedEndTime);
                            NimLog.debug("HTTPDownload STAT COST " + (abortedEndTime - startTime));

                            HttpUtil.closeQuietly(stream);

                            if (connection != null) {
                                connection.disconnect();
                            }
                            // Cancellation returns true, so downloadFile treats it as success and
                            // calls neither onFail nor onExpire; the report records kAborted with
                            // code 600.
                            return true;
                        }

                        downloadedSize += count;
                        // receivedSize counts only this response's bytes, while downloadedSize
                        // also includes the resume offset; the report gets receivedSize.
                        receivedSize += count;

                        // 进度回调
                        if (listener != null) {
                            listener.onProgress(uri, downloadedSize);
                        }
                    }

                    // 关闭资源
                    file.close();
                    // Clearing the field prevents the catch blocks from closing the file a second
                    // time if onOK or reporting throws.
                    file = null;

                    if (listener != null) {
                        listener.onOK(uri);
                    }

                    // For example, 3000 bytes received against a total of 5048 after resuming at
                    // 2048.
                    ReportCenter.getInstance().setTransferredSize(downloadId, receivedSize, totalSize);

                    TraceReporter.endTrace(downloadId);
                    ReportCenter.getInstance().finishDownload(downloadId, ReportResult.kSucceed.getValue(), null, responseCode, 0, null,
                            responseHeaders, redirectUrl, lastException, lastDnsResult, dnsIndex);

                    long endTime = currentTime();
                    NimLog.debug("HTTPDownload STAT END " + endTime);
                    NimLog.debug("HTTPDownload STAT COST " + (endTime - startTime));

                    HttpUtil.closeQuietly(stream);

                    if (connection != null) {
                        connection.disconnect();
                    }
                    return true;
                }
            } catch (Exception e) {
                NimLog.info("HTTPDownload FAILED URL " + Desensitizer.desensitize(requestUrl, NimContext.getSdkOptions().logDesensitizationConfig) + " EX " + e.getMessage());
                TraceReporter.recordHttpRequest(downloadId, HttpMethod.kGet, requestUrl, 0, responseHeaders, "downloadTargetPath = " + path, "HTTPDownload exception = " + e);
                ReportCenter.getInstance().setTransferredSize(downloadId, receivedSize, totalSize);
                // A nonzero dnsIndex means this call is already a DNS retry, so it fails without
                // resolving again; this limits DNS fallback to one nested level.
                if (dnsIndex != 0) {
                    ReportCenter.getInstance().finishDownload(downloadId, ReportResult.kFailed.getValue(), null, 0, 799, e.toString(),
                            responseHeaders, redirectUrl, lastException, lastDnsResult, dnsIndex);

                    long failedEndTime = currentTime();
                    NimLog.debug("HTTPDownload STAT END " + failedEndTime);
                    NimLog.debug("HTTPDownload STAT COST " + (failedEndTime - startTime));

                    HttpUtil.closeQuietly(stream);

                    if (file != null) {
                        try {
                            file.close();
                        } catch (Throwable rt) {
                            NimLog.info("HTTPDownload FAILED CLOSE EX " + rt.toString());
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                    return false;
                }

                HttpDnsConfig globalDnsCfg = ABTestManager.getHttpDnsConfig();
                // Resolution is tried only when the HTTP DNS config is enabled and
                // NetworkErrorHelper classifies the exception as a network error; otherwise the
                // attempt fails with code 799.
                if (!globalDnsCfg.isEnabled() || !NetworkErrorHelper.isNetworkError(e)) {
                    ReportCenter.getInstance().finishDownload(downloadId, ReportResult.kFailed.getValue(), null, 0, 799, e.toString(),
                            responseHeaders, redirectUrl, lastException, lastDnsResult, dnsIndex);

                    long failedEndTime = currentTime();
                    NimLog.debug("HTTPDownload STAT END " + failedEndTime);
                    NimLog.debug("HTTPDownload STAT COST " + (failedEndTime - startTime));

                    HttpUtil.closeQuietly(stream);

                    if (file != null) {
                        try {
                            file.close();
                        } catch (Throwable rt) {
                            NimLog.info("HTTPDownload FAILED CLOSE EX " + rt.toString());
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                    return false;
                }

                // 网络异常时通过 HTTP DNS 解析出的 IP 重新下载
                String host = HostUrlUtil.getHost(requestUrl);
                // The host comes from requestUrl, which is the address after
                // DownloadSource.processUrl.
                int ipType = HighAvailableTool.getAddrFamily();
                HighAvailableTool.DnsResult dnsResult = null;
                try {
                    HostResolveHelper.prepare();
                    HighAvailableTool highAvailableTool = HighAvailableManager.getInstance().getService().getHighAvailableTool();
                    // Blocks the calling thread for up to the configured query timeout.
                    dnsResult = highAvailableTool.queryHostIPSync(host, ipType, globalDnsCfg.getQueryStrategy(),
                            globalDnsCfg.getQueryTimeout());
                    // With neither family resolved, the exception jumps to the Throwable catch
                    // below, which finishes the report with this DnsResult and dnsIndex 1.
                    if (!dnsResult.ipv4.isSuccess() && !dnsResult.ipv6.isSuccess()) {
                        throw new IllegalStateException("No usable IP: " + dnsResult);
                    }

                    // IPv4 is tried first; its failure falls through to IPv6. The nested call has
                    // already finished the report for the failed IPv4 try.
                    if (dnsResult.ipv4.isSuccess()) {
                        String ipv4 = HighAvailableProtocolResult.getAddressFirst(dnsResult.ipv4);
                        String ipUrl = HostUrlUtil.replaceHost(requestUrl, ipv4);
                        TagLogger.d("HTTPDownload", String.format("ipv4 replaced after dns: %s %s", ipUrl, host));
                        // The nested call's ip is the original host name, or the ip passed into
                        // this call when one was set, so the request to the bare address still
                        // carries the name.
                        String ipHeader = TextUtils.isEmpty(ip) ? host : ip;
                        // The recursive call reuses downloadId and the same retryIndex, and passes this
                        // exception and DNS result for its report. A failing retry has already
                        // finished the report itself.
                        boolean ipv4Result = executeDownload(retryIndex, uri, ipUrl, path, listener, expectedSize, ipHeader, headers, source, e, dnsResult, 1, ipv4, downloadId);
                        // Only success returns here; a failed IPv4 retry falls through to the IPv6
                        // block.
                        if (ipv4Result) {
                            long endTime = currentTime();
                            NimLog.debug("HTTPDownload STAT END " + endTime);
                            NimLog.debug("HTTPDownload STAT COST " + (endTime - startTime));

                            HttpUtil.closeQuietly(stream);

                            if (file != null) {
                                try {
                                    file.close();
                                } catch (Throwable rt) {
                                    NimLog.info("HTTPDownload FAILED CLOSE EX " + rt.toString());
                                }
                            }
                            if (connection != null) {
                                connection.disconnect();
                            }
                            return true;
                        }
                    }

                    // Reached when IPv4 was not resolved or its retry failed.
                    if (dnsResult.ipv6.isSuccess()) {
                        String ipv6 = HighAvailableProtocolResult.getAddressFirst(dnsResult.ipv6);
                        String ipUrl = HostUrlUtil.replaceHost(requestUrl, ipv6);
                        TagLogger.d("HTTPDownload", String.format("ipv4 replaced after dns: %s %s", ipUrl, host));
                        // Chooses the same value as the IPv4 branch, with the condition written
                        // the other way round.
                        String ipHeader = !TextUtils.isEmpty(ip) ? ip : host;
                        boolean ipv6Result = executeDownload(retryIndex, uri, ipUrl, path, listener, expectedSize,
                                ipHeader, headers, source, e, dnsResult, 1, ipv6, downloadId);

                        long endTime = currentTime();
                        NimLog.debug("HTTPDownload STAT END " + endTime);
                        NimLog.debug("HTTPDownload STAT COST " + (endTime - startTime));

                        HttpUtil.closeQuietly(stream);

                        if (file != null) {
                            try {
                                file.close();
                            } catch (Throwable rt) {
                                NimLog.info("HTTPDownload FAILED CLOSE EX " + rt.toString());
                            }
                        }
                        if (connection != null) {
                            connection.disconnect();
                        }
                        // The IPv6 result is final whether or not it succeeded; no further address
                        // is tried.
                        return ipv6Result;
                    }
                } catch (Throwable t) {
                    // Also catches failures thrown by HighAvailableManager, queryHostIPSync or a
                    // nested call. The report gets the original network exception and dnsIndex 1.
                    TagLogger.e("HTTPDownload", "queryHostIPSync catch exception: " + t, t);
                    ReportCenter.getInstance().finishDownload(downloadId, ReportResult.kFailed.getValue(), null, 0, 799, e.toString(),
                            responseHeaders, redirectUrl, e, dnsResult, 1);

                    long dnsFailedEndTime = currentTime();
                    NimLog.debug("HTTPDownload STAT END " + dnsFailedEndTime);
                    NimLog.debug("HTTPDownload STAT COST " + (dnsFailedEndTime - startTime));

                    HttpUtil.closeQuietly(stream);

                    if (file != null) {
                        try {
                            file.close();
                        } catch (Throwable rt) {
                            NimLog.info("HTTPDownload FAILED CLOSE EX " + rt.toString());
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                    return false;
                }

                // Reached when the IPv4 retry failed and IPv6 was not resolved; that nested call
                // has already finished the report.
                long endTime = currentTime();
                NimLog.debug("HTTPDownload STAT END " + endTime);
                NimLog.debug("HTTPDownload STAT COST " + (endTime - startTime));

                HttpUtil.closeQuietly(stream);

                if (file != null) {
                    try {
                        file.close();
                    } catch (Throwable rt) {
                        NimLog.info("HTTPDownload FAILED CLOSE EX " + rt.toString());
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
                return false;
            }
        } catch (Throwable t) {
            // Catches what escapes the inner catch, such as an Error or an exception thrown by its
            // own handlers; it releases the resources and passes the throwable on unchanged.
            long endTime = currentTime();
            NimLog.debug("HTTPDownload STAT END " + endTime);
            NimLog.debug("HTTPDownload STAT COST " + (endTime - startTime));

            HttpUtil.closeQuietly(stream);

            if (file != null) {
                try {
                    file.close();
                } catch (Throwable rt) {
                    NimLog.info("HTTPDownload FAILED CLOSE EX " + rt.toString());
                }
            }

            if (connection != null) {
                connection.disconnect();
            }

            throw t;

        }
    }

    /**
     * Despite its name, it creates the target file itself through FileUtil.createFile. On failure
     * it finishes the report itself with error code 10001, so the caller only has to release
     * resources and return false.
     */
    private boolean prepareDirectory(String downloadId, String uri, String headers,
                                     String path) {
        try {
            // A null result from createFile is treated as failure, the same as an IOException.
            if (FileUtil.createFile(path) == null) {
                final String reason = "HTTPDownload FAILED CREATE PATH " + path;
                NimLog.info(reason);
                TraceReporter.recordHttpRequest(downloadId, HttpMethod.kGet, uri, 0, headers, "downloadTargetPath = " + path, reason);

                ReportCenter.getInstance().finishDownloadWithoutDns(downloadId, ReportResult.kFailed.getValue(), reason, 0, 10001, null,
                        headers, null);

                return false;
            }

            return true;
        } catch (IOException e) {
            // This path finishes the report but does not record a trace request, unlike the
            // null-result path.
            String reason = "HTTPDownload FAILED CREATE PATH " + path + " EX " + e;

            ReportCenter.getInstance().finishDownloadWithoutDns(downloadId, ReportResult.kFailed.getValue(), reason, 0, 10001, e.toString(),
                    headers, null);

            return false;
        }
    }

    /**
     * 下载请求
     */
    public static class DownloadRequest {
        private final String url;
        private final String filePath;
        private final long expectedSize;
        /**
         * Carried through download into downloadFile and downloadWithRetries; the Builder has no
         * setter, so it is always UNKNOWN.
         */
        private final ResourceType resourceType;
        private final String backupUrl;
        private final boolean cacheable;
        private final Map<String, String> headers;
        private final int retryCount;
        /**
         * Milliseconds to sleep between attempts, not a network timeout.
         */
        private final int timeout;
        private final DownloadListener listener;
        private final DownloadSource source;

        /**
         * Private, so requests come only from Builder.build.
         */
        private DownloadRequest(String url, String backupUrl, String filePath, boolean cacheable,
                                long expectedSize, ResourceType resourceType, Map<String, String> headers,
                                int retryCount, int timeout, DownloadListener listener, DownloadSource source) {
            this.url = url;
            this.filePath = filePath;
            this.expectedSize = expectedSize;
            this.resourceType = resourceType;
            this.backupUrl = backupUrl;
            this.cacheable = cacheable;
            this.headers = headers;
            this.retryCount = retryCount;
            this.timeout = timeout;
            this.listener = listener;
            this.source = source;
        }

        public enum ResourceType {
            UNKNOWN,
            IMAGE,
            AUDIO,
            VIDEO
        }

        /**
         * 下载请求构造器
         */
        public static class Builder {

            private final String url;
            private final String filePath;
            private DownloadListener listener = null;
            /**
             * -1 disables the size-mismatch check, which requires a positive value.
             */
            private long expectedSize = -1;
            private ResourceType resourceType = ResourceType.UNKNOWN;
            /**
             * true lets UrlReplaceUtil rewrite the download address unless setCacheable(false) is
             * called.
             */
            private boolean cacheable = true;
            private String backupUrl;
            /**
             * CDN by default, which counts as NOS in reports; only FCS_NEXT selects the other way.
             */
            private DownloadSource source = DownloadSource.CDN;
            private Map<String, String> headers;
            /**
             * Number of retries after the first attempt, so the default gives four attempts.
             */
            private int retryCount = 3;
            /**
             * Sleep between attempts in ms; the connection values are fixed inside
             * executeDownload.
             */
            private int timeout = 5000;

            /**
             * 构造请求参数
             *
             * @param url      下载链接
             * @param filePath 目标文件的本地路径，包括文件名
             */
            public Builder(String url, String filePath) {
                this.url = url;
                this.filePath = filePath;
            }

            /**
             * 监听进度以及返回结果
             */
            public Builder setListener(DownloadListener listener) {
                this.listener = listener;
                return this;
            }

            /**
             * 重试间隔，单位毫秒
             */
            public Builder setTimeout(int timeout) {
                // This value is not passed to HttpUtil.configure; it only changes the wait between
                // attempts.
                this.timeout = timeout;
                return this;
            }

            /**
             * 资源的大小
             *
             * @param expectedSize 单位bytes
             */
            public Builder setExpectedSize(long expectedSize) {
                // A positive value lets a resume detect a local file already at or beyond this
                // size.
                this.expectedSize = expectedSize;
                return this;
            }

            /**
             * 备用url
             */
            public Builder setBackupUrl(String backupUrl) {
                this.backupUrl = backupUrl;
                return this;
            }

            /**
             * 是否允许替换下载地址
             */
            public Builder setCacheable(boolean cacheable) {
                // false keeps the given url exactly as it is and skips the UrlReplaceManager
                // failure feedback.
                this.cacheable = cacheable;
                return this;
            }

            /**
             * 下载请求携带的公共请求头
             */
            public Builder setHeaders(Map<String, String> headers) {
                // Added to every attempt, including DNS retries; null adds nothing.
                this.headers = headers;
                return this;
            }

            /**
             * 重试次数
             */
            public Builder setRetryCount(int retryCount) {
                // 0 means a single attempt; the sleep still follows it when it fails.
                this.retryCount = retryCount;
                return this;
            }

            /**
             * Decides the way recorded in reports and is passed to TraceReporter and
             * DownloadSource.
             */
            public Builder setSource(DownloadSource source) {
                this.source = source;
                return this;
            }

            /**
             * Passes a null url or filePath through unchecked; download rejects it later with
             * onFail.
             */
            public DownloadRequest build() {
                return new DownloadRequest(url, backupUrl, filePath, cacheable, expectedSize,
                        resourceType, headers, retryCount, timeout, listener, source);
            }
        }
    }
}
