/*
 * Delivers one start or stop event to registered callbacks: whichever notify call comes first
 * flips the cancelled flag and drains the listener list, and every later notify call returns
 * without calling anyone.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class EventDispatcher {
    public boolean cancelled = false;
    public ArrayList<ValueCallback2> listeners = new ArrayList<>();

    public void notifyStart(ExceptionEvent exceptionEvent) {
        if (this.tryCancel()) {
            return;
        } else {
            for (ValueCallback2 callback : drainListeners()) {
                callback.onBind(exceptionEvent);
            }
        }
    }

    public void notifyStop(ExceptionEvent exceptionEvent) {
        if (this.tryCancel()) {
            return;
        } else {
            for (ValueCallback2 callback : drainListeners()) {
                callback.onUnbind(exceptionEvent);
            }
        }
    }

    public boolean isCancelled() {
        synchronized (this) {
            return cancelled;
        }
    }

    /**
     * Returns the previous state and sets the flag, so only the first caller sees false.
     */
    public final boolean tryCancel() {
        synchronized (this) {
            final boolean done = isCancelled();
            if (!done) {
                cancelled = true;
            }
            return done;
        }
    }

    /**
     * Copies, then clears under the list's lock, so callbacks run outside it and each registered
     * listener is handed out once.
     */
    public final List<ValueCallback2> drainListeners() {
        synchronized (listeners) {
            ArrayList<ValueCallback2> list = new ArrayList<>(listeners);
            listeners.clear();
            return list;
        }
    }
}
