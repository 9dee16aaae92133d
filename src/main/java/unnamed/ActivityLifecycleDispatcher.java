/*
 * Forwards Activity lifecycle callbacks to a list of registered listeners. It implements the same
 * listener interface, so whoever holds the shared instance can make one call and every registered
 * listener receives it, in registration order. Listeners join and leave through the add and remove
 * methods, which ignore null and duplicates. Each forwarding method skips the loop when the list
 * is empty and otherwise calls the matching method on each listener with unchanged arguments.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

public final class ActivityLifecycleDispatcher implements ActivityLifecycleListener3 {
    /**
     * Eagerly created shared instance that getInstance returns; all forwarding goes through this
     * one object's list.
     */
    public static ActivityLifecycleDispatcher instance = new ActivityLifecycleDispatcher();

    /**
     * Insertion order is the order in which every forwarded callback reaches the listeners; the
     * contains checks keep each listener in the list at most once.
     */
    public List<ActivityLifecycleListener3> listeners = new ArrayList<>();

    public static ActivityLifecycleDispatcher getInstance() {
        return instance;
    }

    public void addActivityLifeListener(ActivityLifecycleListener3 listener) {
        // Null is ignored, and a listener already present by equals is not added again, so
        // registering twice still yields one call per event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeActivityLifeListener(ActivityLifecycleListener3 listener) {
        // Removing null or a listener that was never added does nothing.
        if (listener != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    @Override
    public void finish(Activity activity) {
        // Same pattern in every forwarding method below: do nothing when the list is empty,
        // otherwise call each listener in list order with the arguments as received.
        if (!CollectionUtils.isEmpty(listeners)) {
            for (ActivityLifecycleListener3 listener : listeners) {
                listener.finish(activity);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration config) {
        if (!CollectionUtils.isEmpty(listeners)) {
            for (ActivityLifecycleListener3 listener : listeners) {
                listener.onConfigurationChanged(activity, config);
            }
        }
    }

    @Override
    public void onCreate(Activity activity) {
        if (!CollectionUtils.isEmpty(listeners)) {
            for (ActivityLifecycleListener3 listener : listeners) {
                listener.onCreate(activity);
            }
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (!CollectionUtils.isEmpty(listeners)) {
            for (ActivityLifecycleListener3 listener : listeners) {
                listener.onDestroy(activity);
            }
        }
    }

    @Override
    public void onMultiWindowModeChanged(Activity activity, boolean isInMultiWindowMode) {
        if (!CollectionUtils.isEmpty(listeners)) {
            for (ActivityLifecycleListener3 listener : listeners) {
                listener.onMultiWindowModeChanged(activity, isInMultiWindowMode);
            }
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (!CollectionUtils.isEmpty(listeners)) {
            for (ActivityLifecycleListener3 listener : listeners) {
                listener.onPause(activity);
            }
        }
    }

    @Override
    public void onRestart(Activity activity) {
        if (!CollectionUtils.isEmpty(listeners)) {
            for (ActivityLifecycleListener3 listener : listeners) {
                listener.onRestart(activity);
            }
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (!CollectionUtils.isEmpty(listeners)) {
            for (ActivityLifecycleListener3 listener : listeners) {
                listener.onResume(activity);
            }
        }
    }

    @Override
    public void onStart(Activity activity) {
        if (!CollectionUtils.isEmpty(listeners)) {
            for (ActivityLifecycleListener3 listener : listeners) {
                listener.onStart(activity);
            }
        }
    }

    @Override
    public void onStop(Activity activity) {
        if (!CollectionUtils.isEmpty(listeners)) {
            for (ActivityLifecycleListener3 listener : listeners) {
                listener.onStop(activity);
            }
        }
    }
}
