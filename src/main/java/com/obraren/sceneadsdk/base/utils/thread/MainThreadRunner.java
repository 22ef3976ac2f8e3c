/*
 * Runs a task on the main thread. It runs inline when already there, so it finishes before
 * runOnMainThread returns; otherwise it is posted to the main looper's queue.
 */
package com.obraren.sceneadsdk.base.utils.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * 在主线程执行任务
 */
public class MainThreadRunner {

    public static void runOnMainThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
