/*
 * Schedules and cancels runnables on one main-thread Handler; removeCallbacks cancels only
 * runnables that are still pending, matched by the same instance.
 */
package com.lanmenix.base.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts to the main looper.
 */
public final class HandlerUtil {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void postDelayed(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        HANDLER.removeCallbacks(runnable);
    }
}
