/*
 * Downloads an APK in the background and then opens the system installer. onHandleIntent reads the
 * version name and URL extras and returns early if either is empty; showNotification must run
 * before downloadApk, because updateProgress uses the manager and builder it creates. downloadApk
 * streams the response into a file in the directory from a.a, posts an ongoing progress
 * notification whenever the whole percentage changes, and launches the install intent for the file
 * from a.b. onDestroy removes the notification.
 */
package com.norvarex.app1.file.update;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.norvarex.app1.R;

import androidx.core.app.NotificationCompat;

import h.d.a.s.c.a;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * @Description: 下载安装服务
 */

public class DownloadIntentService extends IntentService {

    /**
     * Used as both the connect and the read timeout, so a read that stalls for longer than 10
     * seconds throws and ends in the catch block.
     */
    private static final int TIMEOUT_MILLIS = 10_000;
    /**
     * The stream is read in 10 KB chunks, and progress is checked once per read.
     */
    private static final int BUFFER_SIZE = 10 * 1024;

    public static final String EXTRA_VERSION_NAME = "service.intent.version_name";
    public static final String EXTRA_DOWNLOAD_URL = "service.intent.download_url";

    public static final String APK_FILE_NAME = "CMPP.apk";

    /**
     * Random on each class load; progress updates and the cancel in onDestroy share this one id,
     * so they act on the same notification.
     */
    private static final int NOTIFICATION_ID = UUID.randomUUID().hashCode();

    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;

    private String versionName;
    private String downloadUrl;

    public DownloadIntentService() {
        super("DownloadService");
    }

    public DownloadIntentService(String name) {
        super(name);
    }

    private Intent createInstallIntent() {
        File file = a.b(getApplicationContext());
        Log.i("TEST", "路径---" + file.getAbsolutePath());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        } else {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority must match a provider declared in the manifest, and the file must lie
            // under one of its configured paths, or getUriForFile throws.
            Uri apkUri = FileProvider.getUriForFile(this, "com.norvarex.app1.cailiao.fileProvider", file);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        }
        return intent;
    }

    /**
     * The notification is ongoing, so it can't be swiped away during the download. If the app icon
     * converts to a bitmap, it becomes the large icon and a fixed drawable is the small icon;
     * otherwise the app icon is the small icon.
     */
    private void showNotification() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        notificationBuilder = new NotificationCompat.Builder(this);
        notificationBuilder.setContentTitle(String.format("%s V%s", getString(getApplicationInfo().labelRes), versionName))
                .setTicker("新版本诚邀体验")
                .setOngoing(true)
                .setPriority(Notification.PRIORITY_HIGH)
                .setWhen(System.currentTimeMillis());

        Drawable appIcon = getAppIcon(this);
        Bitmap bitmap = appIcon != null ? drawableToBitmap(appIcon) : null;
        if (bitmap != null) {
            notificationBuilder.setSmallIcon(R.drawable.app_update_icon);
            notificationBuilder.setLargeIcon(bitmap);
        } else {
            notificationBuilder.setSmallIcon(getApplicationInfo().icon);
        }
    }

    private void openInstaller() {
        startActivity(createInstallIntent());
    }

    private void updateProgress(int progress) {
        // With a progress of 42, the text reads "正在下载:42%" and the determinate bar is 42 of 100.
        notificationBuilder.setContentText(String.format("正在下载:%1$d%%", progress)).setProgress(100, progress, false);

        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(contentIntent);

        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }

    private void downloadApk() {
        HttpURLConnection urlConnection;
        FileOutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            urlConnection = (HttpURLConnection) new URL(downloadUrl).openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setDoOutput(false);
            urlConnection.setConnectTimeout(TIMEOUT_MILLIS);
            urlConnection.setReadTimeout(TIMEOUT_MILLIS);
            urlConnection.setRequestProperty("Connection", "Keep-Alive");
            urlConnection.setRequestProperty("Charset", "UTF-8");
            urlConnection.setRequestProperty("Accept-Encoding", "identity");
            urlConnection.connect();
            // This is -1 when the server sends no length; percent then stays 0 and no progress
            // update is ever posted.
            int contentLength = urlConnection.getContentLength();
            long totalBytes = 0;
            inputStream = urlConnection.getInputStream();
            String dirName = a.a(getApplicationContext());
            File file = new File(dirName, APK_FILE_NAME);
            outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[BUFFER_SIZE];
            int bytesRead;
            int progress = 0;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                totalBytes += bytesRead;
                outputStream.write(buffer, 0, bytesRead);
                // totalBytes is a long, so multiplying by 100 can't overflow. For example, with
                // contentLength 2,000,000 and totalBytes 30,720: 3,072,000 / 2,000,000 gives 1.
                int percent = contentLength > 0 ? (int) ((totalBytes * 100) / contentLength) : 0;
                // Posting only on a change caps it at about 100 notify calls, however many chunks
                // there are.
                if (percent != progress) {
                    progress = percent;
                    updateProgress(percent);
                }
            }

            // This is reached only when the whole stream was read without an exception; any
            // failure is only logged, and the installer does not open.
            openInstaller();
        } catch (Exception e) {
            Log.e("TEST", "download apk file error:" + e.getMessage());
        } finally {
            // The streams are closed whether or not the download succeeded; a failing close is
            // ignored so the other stream still gets closed.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Draws the drawable at its intrinsic size into a new bitmap, using ARGB_8888 unless the
     * drawable reports itself opaque.
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Returns null when the package lookup fails, which makes showNotification fall back to the
     * application icon.
     */
    public Drawable getAppIcon(Context context) {
        Drawable drawable = null;
        try {
            drawable = context.getPackageManager().getApplicationIcon(
                    context.getPackageName());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return drawable;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The notification is only set up when a download was started
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFICATION_ID);
        }
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // IntentService handles queued intents one at a time on a worker thread, so the blocking
        // download here does not run on the main thread.
        if (intent == null) return;
        versionName = intent.getStringExtra(EXTRA_VERSION_NAME);
        downloadUrl = intent.getStringExtra(EXTRA_DOWNLOAD_URL);
        if (TextUtils.isEmpty(versionName) || TextUtils.isEmpty(downloadUrl)) return;
        Log.i("TEST", "INTENT_VERSION_NAME---" + versionName);
        Log.i("TEST", "INTENT_DOWNLOAD_URL---" + downloadUrl);
        showNotification();
        downloadApk();
    }
}
