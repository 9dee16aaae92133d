/*
 * Runnable that empties the owner EventBuffer's pending string pairs and reports each one through
 * ApmLogManager.logException.
 */
package unnamed;

import com.bytedance.apm.internal.ApmDelegate;

import java.util.LinkedList;

public class FlushTask implements Runnable {

    public final EventBuffer owner;

    public FlushTask(EventBuffer eventBuffer) {
        this.owner = eventBuffer;
    }

    @Override
    public void run() {
        try {
            if (((ApmDelegate.g) null).a.e) {
                LinkedList<StringPair> localevents = new LinkedList<StringPair>();
                // Copying and then clearing under the list's lock keeps the logging outside the
                // lock; pairs added after the copy wait for the next run.
                synchronized (owner.events) {
                    localevents.addAll(owner.events);
                    owner.events.clear();
                }

                while (!localevents.isEmpty()) {
                    StringPair pair = localevents.poll();
                    if (pair != null) {
                        ApmLogManager.getInstance().logException(pair.first, pair.second, null, false);
                    }
                }
            }
        } catch (Throwable ex) {
            // A failure is printed rather than rethrown, so it does not escape run.
            ex.printStackTrace();
        }
    }
}
