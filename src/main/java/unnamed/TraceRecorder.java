/*
 * A looper dispatch listener that records the start and end of each message dispatch in
 * LooperMonitor.dispatchTimeMs, as both uptime and thread time, and relays them to the monitor's
 * observers. It reports itself valid only while the monitor is enabled. At dispatch end, if notify
 * is enabled and a notify is pending, it also handles the frame callback and posts a
 * TopActivityNotifier to AppServices.
 */
package unnamed;

import android.os.Build;
import android.os.SystemClock;

import java.util.List;

public class TraceRecorder extends LooperDispatchListener {

    public final LooperMonitor monitor;

    public TraceRecorder(LooperMonitor monitor) {
        super();
        this.monitor = monitor;
    }

    @Override
    public void dispatchStart(String log) {
        this.isStarted = true;

        LooperMonitor looperMonitor = this.monitor;
        // Slots 0 and 2 hold the start uptime and thread time; dispatchEnd fills slots 1 and 3.
        looperMonitor.dispatchTimeMs[0] = SystemClock.uptimeMillis();
        looperMonitor.dispatchTimeMs[2] = SystemClock.currentThreadTimeMillis();
        List<DispatchObserver> list = looperMonitor.listeners;
        for (int i = 0; i < list.size(); i++) {
            DispatchObserver observer = list.get(i);
            // onStart goes only to observers that are not active, while dispatchEnd sends onStop
            // only to active ones.
            if (!observer.active) {
                observer.onStart(log);
            }
        }
    }

    @Override
    public boolean isValid() {
        return this.monitor.enabled;
    }

    @Override
    public void dispatchEnd() {
        this.isStarted = false;
        LooperMonitor looperMonitor = this.monitor;
        // Read once up front so that observers receive the value from before it is cleared below.
        boolean pendingNotify = looperMonitor.pendingNotify;
        if (looperMonitor.notifyEnabled && pendingNotify) {
            // The frame callback is handled only on API 16 and up.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                looperMonitor.handleFrameCallback(looperMonitor.frameCallback);
            }
            // Cleared so that one pending request posts a single notifier.
            looperMonitor.pendingNotify = false;
            long uptimeMillis = SystemClock.uptimeMillis();
            // The notifier runs on AppServices with the uptime captured just before it.
            AppServices.instance.execute(new TopActivityNotifier(looperMonitor, uptimeMillis));
        }
        looperMonitor.dispatchTimeMs[1] = SystemClock.uptimeMillis();
        long[] times = looperMonitor.dispatchTimeMs;
        times[3] = SystemClock.currentThreadTimeMillis();
        List<DispatchObserver> list = looperMonitor.listeners;
        for (int i = 0; i < list.size(); i++) {
            DispatchObserver observer = list.get(i);
            if (observer.active) {
                long[] dispatchTimes = looperMonitor.dispatchTimeMs;
                // start uptime, start thread time, end uptime, end thread time
                observer.onStop(dispatchTimes[0], dispatchTimes[2], dispatchTimes[1], dispatchTimes[3], pendingNotify);
            }
        }
    }

}
