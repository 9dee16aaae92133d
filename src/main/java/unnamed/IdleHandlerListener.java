package unnamed;

import android.os.MessageQueue;
import android.util.Log;

/**
 * Runs once when the thread's queue goes idle: a watched object whose weak reference is still set by then is
 * reported as retained; a cleared one was collected.
 */
public class IdleHandlerListener implements MessageQueue.IdleHandler {
    private static final String TAG = "IdleHandlerListener";

    public final ReadTarget load;
    public final LeakReference reference;

    public IdleHandlerListener(ReadTarget load, LeakReference reference) {
        this.load = load;
        this.reference = reference;
    }

    @Override
    public boolean queueIdle() {
        if (reference != null && reference.get() != null) {
            Log.w(TAG, "retained: " + reference.name + " (" + reference.key + "), watched "
                + (System.currentTimeMillis() - reference.createdAt) + " ms");
        }
        // One check per scheduling: the handler removes itself.
        return false;
    }
}
