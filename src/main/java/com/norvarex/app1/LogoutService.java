/*
 * onStartCommand copies isSup into clearEnabled each time the service is started, so a later
 * change to isSup shows in clearEnabled only after the next start; START_NOT_STICKY means the
 * system does not restart it after killing it.
 */
package com.norvarex.app1;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started and stopped with the main screen. Holds the account's "sup" flag (from sign-in and the
 * server's custom notifications) and whether "clear both sides" is offered, which follows the flag
 * when the service starts.
 */
public class LogoutService extends Service {
    public static boolean isSup;
    public static boolean clearEnabled;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        clearEnabled = isSup;
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
