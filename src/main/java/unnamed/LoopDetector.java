/*
 * Detects a stalled main thread by having a background thread post a numbered tick to the main
 * looper every five seconds, then checking whether the main thread ran it. startMonitor stores the
 * callback and starts a worker when the recorded one is absent or stale. stopMonitor clears the
 * shared thread id that the worker's loop checks, so the worker exits after its current sleep. The
 * tick counter is shared between the worker and the main thread through volatile fields.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 轮询方式定时检测卡顿.
 *
 */
public class LoopDetector implements AnrWatcher
{
    /**
     * TAG
     */
    public static final String TAG = "LoopDetector";

    public static final long CHECK_INTERVAL = 5000L;

    public AnrCallback listener;

    public Thread monitorThread;

    public volatile long monitorThreadId;

    public volatile int tickCount = 0;

    public Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void startMonitor(AnrCallback callback)
    {
        listener = callback;

        // A new worker is created only when none is recorded or the recorded one no longer matches
        // the live id, as happens after stopMonitor.
        if (monitorThread == null || monitorThread.getId() != monitorThreadId)
        {
            MonitorThread monitor = new MonitorThread();
            monitorThread = monitor;
            monitorThreadId = monitor.getId();
            monitor.start();
        }
    }

    @Override
    public void stopMonitor()
    {
        monitorThreadId = 0;
        monitorThread = null;
    }

    private void notifyFind()
    {
        AnrCallback callback = listener;
        if (callback == null)
        {
            return;
        }
        callback.onFind();
    }

    public class MonitorThread extends Thread
    {
        @Override
        public void run()
        {
            long currentThreadId = getId();
            int previousTickCount = 0;
            // The loop ends once stopMonitor or a later startMonitor changes monitorThreadId.
            while (currentThreadId == monitorThreadId)
            {
                previousTickCount++;
                final int expectedTick = previousTickCount;
                
                mainHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        tickCount = expectedTick;
                    }
                });

                try
                {
                    Thread.sleep(CHECK_INTERVAL);
                }
                catch (InterruptedException e)
                {
                    // An interrupt is only logged, and the check below still runs, possibly before
                    // the full interval has passed.
                    Logger.e(TAG, e);
                }

                // the main thread did not run the posted tick in time
                if (previousTickCount != tickCount)
                {
                    // Example: tick 3 is posted and the main thread stays busy for more than 5000
                    // ms, so tickCount is still 2. It is set to 3 so the next round compares
                    // afresh, and the callback fires once.
                    tickCount = previousTickCount;
                    notifyFind();
                }
            }
        }
    }

}
