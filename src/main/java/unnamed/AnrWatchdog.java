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
    private boolean scheduled = false;

    public AnrWatchdog(com.apm.insight.b.b monitor) {
        this.monitor = monitor;
        scheduled = true;
        NpthThreadHolder.getThreadHolder().postDelayed(checkRunnable, 5000);
    }

    /**
     * lastPingTime starts at 0, so this is false once uptime passes 15 s without a ping.
     */
    public static boolean isResponsive() {
        return SystemClock.uptimeMillis() - lastPingTime <= 15000;
    }

    public void start() {
        if (stopped || scheduled) {
            return;
        }
        scheduled = true;
        NpthThreadHolder.getThreadHolder().postDelayed(checkRunnable, 5000);
    }

    /**
     * Takes effect at the next scheduled run, which then stops reposting.
     */
    public void stop() {
        stopped = true;
    }


}
