package com.heytap.basic.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a block on the main thread or on a worker thread.
 */
public final class ThreadUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService WORKER = Executors.newCachedThreadPool();

    private ThreadUtils() {
    }

    /**
     * Runs at once when already on the wanted thread, else hands the block over.
     */
    public static void executeOnThread(boolean uiThread, Runnable block) {
        if (uiThread && Looper.myLooper() == Looper.getMainLooper()) {
            block.run();
        } else {
            postOnThread(uiThread, block);
        }
    }

    /**
     * Always queues the block, also when already on the wanted thread.
     */
    public static void postOnThread(boolean uiThread, Runnable block) {
        if (uiThread) {
            MAIN.post(block);
        } else {
            WORKER.execute(block);
        }
    }
}
