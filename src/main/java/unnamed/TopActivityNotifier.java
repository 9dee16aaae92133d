/*
 * Runnable that, when run, passes the monitor's listeners the current top activity class name, the
 * monitor's extra value and the time captured at construction. The name is read again for each
 * listener.
 */
package unnamed;

import com.bytedance.apm.core.ActivityLifeObserver;

public class TopActivityNotifier implements Runnable {
    public final TopActivityMonitor monitor;
    public final long time;

    public TopActivityNotifier(TopActivityMonitor monitor, long time) {
        this.monitor = monitor;
        this.time = time;
    }

    @Override // java.lang.Runnable
    public void run() {
        for (TopActivityListener listener : this.monitor.listeners) {
            listener.onProgress(ActivityLifeObserver.getInstance().getTopActivityClassName(), this.monitor.extra, this.time);
        }
    }
}
