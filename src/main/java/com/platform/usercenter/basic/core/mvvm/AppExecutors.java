/*
 * One process-wide pool of three threads for network work. Tasks beyond three wait in the pool's
 * unbounded queue.
 */
package com.platform.usercenter.basic.core.mvvm;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppExecutors {
    private static final AppExecutors INSTANCE = new AppExecutors();
    private final Executor mNetworkIO = Executors.newFixedThreadPool(3);

    public static AppExecutors getInstance() {
        return INSTANCE;
    }

    public Executor networkIO() {
        return mNetworkIO;
    }
}
