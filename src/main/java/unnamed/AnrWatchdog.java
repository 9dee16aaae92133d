package unnamed;

import android.os.SystemClock;

/**
 * Heartbeat loop that pings every 500 ms, with the first ping 5 s after construction.
 */
public class AnrWatchdog {
    public static long lastPingTime;
    public final com.apm.insight.b.b monitor;
    public final Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            if (stopped) {
                return;
            }
            monitor.d();
            lastPingTime = SystemClock.uptimeMillis();
            GlobalFlags2.isReady();
            NpthThreadHolder.getThreadHolder().postDelayed(checkRunnable, 500L);
            HeartbeatRecorder.record(lastPingTime);
        }
    };
    public boolean stopped = false;

    public AnrWatchdog(com.apm.insight.b.b monitor) {
        this.monitor = monitor;
        NpthThreadHolder.getThreadHolder().postDelayed(checkRunnable, 5000);
    }

    /**
     * lastPingTime starts at 0, so this is false once uptime passes 15 s without a ping.
     */
    public static boolean isResponsive() {
        return SystemClock.uptimeMillis() - lastPingTime <= 15000;
    }

    public void start() {
        // The constructor has already posted the loop, which reposts itself until stop, so a
        // post here would run a second loop. There is nothing left to start.
    }

    /**
     * Takes effect at the next scheduled run, which then stops reposting.
     */
    public void stop() {
        stopped = true;
    }


}
