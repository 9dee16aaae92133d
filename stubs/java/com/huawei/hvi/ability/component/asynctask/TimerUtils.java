// Stand-in for the HVI ability SDK class TimerUtils: schedules delayed tasks on one timer thread.
package com.huawei.hvi.ability.component.asynctask;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TimerUtils {
    private static final ScheduledExecutorService TIMER = new ScheduledThreadPoolExecutor(1);

    private TimerUtils() {
    }

    public static ScheduledFuture<?> schedule(Runnable task, long delay, TimeUnit unit) {
        return TIMER.schedule(task, delay, unit);
    }
}
