/*
 * Wraps a Runnable so that any RuntimeException it throws is logged and not propagated; Errors
 * still pass through.
 */
package unnamed;

import com.torbedor.iReader.tools.LOG;

public class SafeRunnable implements Runnable {
    public final Runnable task;

    public SafeRunnable(Runnable runnable) {
        task = runnable;
    }

    public void run() {
        try {
            task.run();
        } catch (RuntimeException e) {
            LOG.e(e);
        }
    }
}
