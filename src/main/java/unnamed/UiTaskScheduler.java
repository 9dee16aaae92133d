/*
 * Runs Runnables on the Android main thread through a shared HandlerExecutor built on a
 * main-looper Handler. Tasks submitted with a taskMarker can later be cancelled by passing that
 * marker to cancel, which hands it to the executor's removeCallbacks. The plain delayed submit
 * uses a null marker.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public abstract class UiTaskScheduler {

    public static final HandlerExecutor executor = new HandlerExecutor(new Handler(Looper.getMainLooper()));

    public static void cancel(String taskMarker) {
        executor.removeCallbacks(taskMarker);
    }

    public static void submit(Runnable command) {
        executor.post(command);
    }

    public static void submit(Runnable command, long initialDelay) {
        executor.postDelayed(command, null, initialDelay);
    }

    public static void submit(Runnable command, String taskMarker) {
        executor.postDelayed(command, taskMarker, 0);
    }

    public static void submit(Runnable command, String taskMarker, long initialDelay) {
        executor.postDelayed(command, taskMarker, initialDelay);
    }
}
