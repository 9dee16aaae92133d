package unnamed;

import android.view.Choreographer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Times the main looper's dispatches for its DispatchObservers (TraceRecorder fills dispatchTimeMs:
 * 0 start uptime, 1 end uptime, 2 start thread time, 3 end thread time). As a TopActivityMonitor it
 * also reports the top activity once per drawn frame: the frame callback marks a notification as
 * pending, and the next dispatch end sends it and waits for the next frame.
 */
public class LooperMonitor extends TopActivityMonitor {
    public final long[] dispatchTimeMs = new long[4];

    public final List<DispatchObserver> listeners = new CopyOnWriteArrayList<>();

    public volatile boolean enabled;

    public volatile boolean notifyEnabled;

    public volatile boolean pendingNotify;

    public final Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            pendingNotify = true;
        }
    };

    public LooperMonitor(String extra) {
        super(extra);
    }

    /**
     * Posts the callback for the next frame; runs on the main looper, which owns the Choreographer.
     */
    public void handleFrameCallback(Choreographer.FrameCallback callback) {
        Choreographer.getInstance().postFrameCallback(callback);
    }
}
