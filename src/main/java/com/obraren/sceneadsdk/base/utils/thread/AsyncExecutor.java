/*
 * Runs tasks on one shared cached pool of daemon threads named SceneAdSdk-async. A new thread
 * starts whenever none is idle, with no upper limit.
 */
package com.obraren.sceneadsdk.base.utils.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程执行任务
 */
public class AsyncExecutor {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "SceneAdSdk-async");
        thread.setDaemon(true);
        return thread;
    });

    public static void execute(Runnable r) {
        EXECUTOR.execute(r);
    }
}
