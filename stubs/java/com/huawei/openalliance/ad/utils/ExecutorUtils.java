// Stand-in for the PPS ads SDK utility ExecutorUtils: runs tasks on small thread pools.
package com.huawei.openalliance.ad.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExecutorUtils {
    public enum ResultType {
        SYNC, ASYNC
    }

    private static final ExecutorService NORMAL = Executors.newFixedThreadPool(2);
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();

    private ExecutorUtils() {
    }

    public static void execute(Runnable runnable) {
        if (runnable != null) {
            NORMAL.execute(new TaskWrapper(runnable));
        }
    }

    public static void executeInBackground(Runnable runnable) {
        if (runnable != null) {
            BACKGROUND.execute(new TaskWrapper(runnable));
        }
    }
}
