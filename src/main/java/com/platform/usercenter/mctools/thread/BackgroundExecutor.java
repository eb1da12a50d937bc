/*
 * Runs tasks either on the shared worker executor from the tools package or on the main thread,
 * through one static Handler bound to the main looper.
 */
package com.platform.usercenter.mctools.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class BackgroundExecutor {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private BackgroundExecutor() {
    }

    public static Executor getWorkExecutor() {
        return com.platform.usercenter.tools.thread.BackgroundExecutor.getWorkExecutor();
    }

    public static void runOnWorkThread(Runnable runnable) {
        getWorkExecutor().execute(runnable);
    }

    public static void runOnUiThread(Runnable runnable) {
        // The task is posted even when this is called on the main thread, so it always runs later,
        // never inline.
        MAIN.post(runnable);
    }
}
