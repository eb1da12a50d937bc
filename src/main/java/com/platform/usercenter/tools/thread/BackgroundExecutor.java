/*
 * Offers two background paths: a shared cached pool for parallel work, and one "uc_work" thread
 * that runs posted tasks in order.
 */
package com.platform.usercenter.tools.thread;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class BackgroundExecutor {
    private static final Executor WORK = Executors.newCachedThreadPool();
    private static Handler sWorkHandler;

    private BackgroundExecutor() {
    }

    public static Executor getWorkExecutor() {
        return WORK;
    }

    public static synchronized void runOnWorkHandler(Runnable runnable) {
        // Synchronized so that simultaneous first calls start only one thread; the thread is
        // created on first use and is not stopped here.
        if (sWorkHandler == null) {
            HandlerThread thread = new HandlerThread("uc_work");
            thread.start();
            sWorkHandler = new Handler(thread.getLooper());
        }
        sWorkHandler.post(runnable);
    }
}
