/*
 * Runs as a foreground service that shows a persistent notification for as long as it lives.
 * onCreate first gets the notification manager and, on Android O and later, registers a
 * high-importance channel. Only then does buildNotification tag the notification with that same
 * channel id, and on those versions a channel has to exist before a notification can be posted to
 * it. onBind returns null, so the service can only be started, never bound.
 */
package com.norvarex.app1.main;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.norvarex.app1.R;
import com.norvarex.app1.main.activity.MainActivity;

public class KeepAliveService extends Service {
    private String channelId = "serviceid";
    private String channelName = "servicename";
    private NotificationManager notificationManager;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private Notification buildNotification() {
        Intent intent = new Intent();
        intent.setClass(getBaseContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Tapping the notification opens MainActivity, and SINGLE_TOP reuses an instance already
        // on top of the task instead of stacking a new one.
        PendingIntent contentIntent = PendingIntent.getActivity(getBaseContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(R.drawable.logo) //设置通知图标
                .setContentTitle(getString(R.string.app_name)) //设置通知标题
                .setContentText("欢迎使用") //设置通知内容
                .setContentIntent(contentIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            builder.setChannelId(channelId);
        }
        return builder.build(); // 获取构建好的Notification
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // The id 1 identifies the ongoing notification; startForeground requires a nonzero id.
        startForeground(1, buildNotification());
    }
}
