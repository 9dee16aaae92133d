/*
 * Cancellation token whose callback list and flag are guarded by one lock object; register stores
 * callbacks until cancellation is requested, and after that runs each newly registered one at once
 * on the caller's thread.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class CancellationTokenImpl extends CancellationToken {
    public final List<Runnable> callbacks;
    public final Object lock;
    public boolean cancellationRequested;

    public CancellationTokenImpl() {
        this.callbacks = new ArrayList<Runnable>();
        this.lock = new Object();
        this.cancellationRequested = false;
    }

    @Override
    public final boolean isCancellationRequested() {
        return this.cancellationRequested;
    }

    @Override
    public final CancellationToken register(Runnable runnable) {
        synchronized (this.lock) {
            if (this.cancellationRequested) {
                runnable.run();
            } else {
                this.callbacks.add(runnable);
            }

            // Returns the same token so registrations can be chained.
            return this;
        }
    }
}
