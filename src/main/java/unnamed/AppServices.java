package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

/**
 * The monitor's shared worker: one background thread whose handler runs posted tasks in order, and
 * that ticks its tick listeners on that thread at a fixed interval once one is added.
 */
public class AppServices implements Executor {
    public static final AppServices instance = new AppServices();

    public final Handler handler;

    public AppServices() {
        HandlerThread thread = new HandlerThread("AppServices");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /** The time between two ticks. */
    public static final long TICK_INTERVAL_MS = 30 * 1000L;

    private final List<TickListener> tickListeners = new CopyOnWriteArrayList<>();

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            long now = System.currentTimeMillis();
            for (TickListener listener : tickListeners) {
                listener.onTick(now);
            }
            handler.postDelayed(this, TICK_INTERVAL_MS);
        }
    };

    public static AppServices getInstance() {
        return instance;
    }

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }

    /**
     * Adds a listener to the ticks; the first one starts them.
     */
    public void addTickListener(TickListener listener) {
        if (listener == null || tickListeners.contains(listener)) {
            return;
        }
        boolean first = tickListeners.isEmpty();
        tickListeners.add(listener);
        if (first) {
            handler.postDelayed(ticker, TICK_INTERVAL_MS);
        }
    }

    /** Told the time at each tick, on the worker thread. */
    public interface TickListener {
        void onTick(long tick);
    }

    /** The worker's handler, for posting tasks to it. */
    public static final class WorkerHolder {
        public static final Handler worker = instance.handler;
    }

    public static final class Holder {
        public static final AppServices instance = AppServices.instance;
    }
}
