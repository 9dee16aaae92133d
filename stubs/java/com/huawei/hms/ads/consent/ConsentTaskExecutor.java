// Stand-in for the HMS Ads consent SDK task executor: execute runs work off the main thread, executeSync
// runs the sync requests one after another on their own thread.
package com.huawei.hms.ads.consent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ConsentTaskExecutor {
    private static final ExecutorService TASKS = Executors.newCachedThreadPool();

    private static final ExecutorService SYNC_TASKS = Executors.newSingleThreadExecutor();

    private ConsentTaskExecutor() {
    }

    public static void execute(Runnable runnable) {
        TASKS.execute(runnable);
    }

    public static void executeSync(Runnable runnable) {
        SYNC_TASKS.execute(runnable);
    }
}
