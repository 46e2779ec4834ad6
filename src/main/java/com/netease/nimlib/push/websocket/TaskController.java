/*
 * Runs probe tasks one at a time on a single background thread. A task is dropped if it waited
 * longer than the configured maximum delay, or if the network type changed since it was created.
 */
package com.netease.nimlib.push.websocket;

import android.os.SystemClock;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.abtest.AbTestConfig;
import com.netease.nimlib.log.core.base.NimLog;
import com.netease.nimlib.util.NetworkUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskController {

    /**
     * With one thread, tasks run in submission order, and each blocking probe delays all the tasks
     * behind it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private static void runTask(ScheduledTask scheduledTask) {
        try {
            long now = SystemClock.elapsedRealtime();
            long delayThreshold = AbTestConfig.getMaxScheduleDelay();

            // For example, a task created at 10000 ms and checked at 15500 ms with a threshold of
            // 5000 gives 5500 > 5000, so it is skipped.
            if (now - scheduledTask.getScheduledTime() > delayThreshold) {
                NimLog.e("WebSocketTaskController", String.format("Skipping %s due to excessive delay: %s - %s > %s", scheduledTask, now, scheduledTask.getScheduledTime(), delayThreshold));
                return;
            }

            int newNetworkType = NetworkUtil.getNetworkType(NimCore.getContext());
            if (newNetworkType != scheduledTask.getNetworkType()) {
                NimLog.e("WebSocketTaskController", String.format("Skipping %s due to network type changed: %s -> %s", scheduledTask, scheduledTask.getNetworkType(), newNetworkType));
                return;
            }

            scheduledTask.execute();
        } catch (Throwable e) {
            NimLog.e("WebSocketTaskController", "Exception in scheduleTask", e);
        }
    }

    public void schedule(ScheduledTask scheduledTask) {
        executor.submit(() -> runTask(scheduledTask));
    }

    /**
     * Queued tasks still run, but any later schedule call is rejected by the executor.
     */
    public void shutdown() {
        try {
            executor.shutdown();
        } catch (Throwable e) {
            NimLog.e("WebSocketTaskController", "Exception in shutdown", e);
        }
    }
}
