/*
 * Wraps each login event in a ScheduledTask, timestamped now, and hands it to a TaskController
 * that runs tasks one at a time.
 */
package com.netease.nimlib.push.websocket;

import com.netease.nimlib.report.model.LoginEventModel;

/**
 * 任务调度器
 */
public class TaskScheduler {

    private final TaskController controller = new TaskController();

    /**
     * 提交任务
     */
    public void submit(LoginEventModel loginEventModel) {
        ScheduledTask task = new ScheduledTask(loginEventModel);
        controller.schedule(task);
    }

    public void shutdown() {
        controller.shutdown();
    }
}
