/*
 * Runs CallbackTask instances on a small pool: three core threads, at most five, and up to five
 * queued tasks; extra idle threads end after 3 seconds.
 */
package com.valbedor.mobilepayment;

import android.content.Context;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * TaskExecutor
 * 线程池。 用于联网。
 */
public class TaskExecutor {
    private ThreadPoolExecutor executor;
    private BlockingQueue<Runnable> queue;

    public TaskExecutor(Context context) {
        queue = new LinkedBlockingQueue<>(5);
        // When five threads are busy and the queue is full, the oldest queued task is silently
        // dropped to make room.
        executor = new ThreadPoolExecutor(3, 5, 3, TimeUnit.SECONDS, queue, new ThreadPoolExecutor.DiscardOldestPolicy());
    }

    public void submit(CallbackTask<?> task) {
        executor.execute(task);
    }

}
