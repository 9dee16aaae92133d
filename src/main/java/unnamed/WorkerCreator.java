/*
 * Callback contract that hands out Scheduler workers by index through WorkerCallback.
 */
package unnamed;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Scheduler;

public interface WorkerCreator {
    void createWorkers(int index, @NonNull WorkerCallback worker);

    interface WorkerCallback {
        void onWorker(int index, @NonNull Scheduler.Worker worker);
    }
}
