package com.oplus.webcontainer.basic.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    private ThreadUtils() {
    }

    /**
     * Runs the task on a background thread.
     */
    public static void execute(Runnable task) {
        WORKER.execute(task);
    }

    /**
     * Runs the task on the main thread.
     */
    public static void post(Runnable task) {
        MAIN.post(task);
    }
}
