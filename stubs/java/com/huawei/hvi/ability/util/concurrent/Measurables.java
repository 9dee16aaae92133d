// Stand-in for the HVI ability SDK class Measurables: wraps a runnable into a Measurable that numbers it and logs slow waits locally.
package com.huawei.hvi.ability.util.concurrent;

import com.huawei.hvi.ability.component.log.Logger;
import java.util.concurrent.atomic.AtomicLong;

public final class Measurables {
    private static final String TAG = "Measurables";
    private static final long SLOW_WAIT_MS = 2000L;
    private static final AtomicLong NEXT_ID = new AtomicLong();

    private Measurables() {
    }

    public static Measurable makeMeasurable(final Runnable runnable) {
        return new Measurable() {
            private final long id = NEXT_ID.incrementAndGet();
            private volatile long submitTime;
            private volatile int queueNum = -1;

            @Override
            public long getId() {
                return id;
            }

            @Override
            public void recordSubmitTime() {
                submitTime = System.currentTimeMillis();
            }

            @Override
            public void recordQueueNum(int num) {
                queueNum = num;
            }

            @Override
            public void run() {
                if (submitTime > 0) {
                    long waited = System.currentTimeMillis() - submitTime;
                    if (waited > SLOW_WAIT_MS) {
                        Logger.w(TAG, "task " + id + " waited " + waited + "ms, queue " + queueNum);
                    }
                }
                if (runnable != null) {
                    runnable.run();
                }
            }
        };
    }
}
