/*
 * Forwards every reported event to all registered listeners, and is itself a listener, so callers
 * can report to one object. The instance is created lazily with double-checked locking on a
 * volatile field. The copy-on-write set lets listeners be added or removed while a report is being
 * delivered.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

public class ListenerHub implements AppEventListener {

    public static volatile ListenerHub singleton;
    /**
     * Being a set, it ignores a second registration of the same listener. Each report walks a
     * snapshot, so a listener added during delivery misses that report.
     */
    public final CopyOnWriteArraySet<AppEventListener> mWrappedListeners = new CopyOnWriteArraySet<>();

    public static ListenerHub getInstance() {
        if (singleton == null) {
            synchronized (ListenerHub.class) {
                if (singleton == null) {
                    singleton = new ListenerHub();
                }
            }
        }
        return singleton;
    }

    public void removeListener(AppEventListener listener) {
        if (listener != null) {
            this.mWrappedListeners.remove(listener);
        }
    }

    @Override
    public void reportEvent(@NonNull String tag, @NonNull String eventId, String pageName, long startTime, long duration, String reason) {
        // Listeners are called in the order they were added; an exception thrown by one propagates
        // and stops delivery to those after it.
        Iterator<AppEventListener> it = this.mWrappedListeners.iterator();
        while (it.hasNext()) {
            it.next().reportEvent(tag, eventId, pageName, startTime, duration, reason);
        }
    }

    @Override
    public void reportJsonEvent(@NonNull String jsonString, @Nullable JSONObject object) {
        Iterator<AppEventListener> it = this.mWrappedListeners.iterator();
        while (it.hasNext()) {
            it.next().reportJsonEvent(jsonString, object);
        }
    }

    public void addListener(AppEventListener listener) {
        if (listener != null) {
            this.mWrappedListeners.add(listener);
        }
    }
}
