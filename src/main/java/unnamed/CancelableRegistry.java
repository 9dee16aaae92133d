/*
 * Keeps pending Cancelable2 operations so they can all be cancelled at once. Entries leave through
 * remove, through callback when an operation reports back, or through cancelAll. A null add is
 * ignored.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CancelableRegistry implements ResultCallback11<Cancelable2> {
    public List<Cancelable2> callbacks = new CopyOnWriteArrayList<>();

    public void remove(Cancelable2 cancelable) {
        this.callbacks.remove(cancelable);
    }

    public void add2(Cancelable2 cancel) {
        if (cancel != null) {
            this.callbacks.add(cancel);
        }
    }

    @Override
    public void callback(Cancelable2 cancel) {
        remove(cancel);
    }

    public void cancelAll() {
        // The list is copied and cleared before cancelling, so entries added by cancel() calls
        // stay registered.
        List<Cancelable2> clone = new ArrayList<>(this.callbacks);
        this.callbacks.clear();
        for (Cancelable2 cb : clone) {
            cb.cancel();
        }
    }
}
