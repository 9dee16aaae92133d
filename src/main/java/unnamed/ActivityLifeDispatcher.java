/*
 * Fans out activity lifecycle events from one shared dispatcher to a list of listeners. Callers
 * register through addActivityLifeListener and unregister through removeActivityLifeListener. Each
 * callback method then forwards its arguments unchanged to every registered listener, in
 * registration order. The dispatcher itself implements the listener interface, so whatever
 * produces lifecycle events can call it like a single listener. The list is public, has no
 * synchronization and is shared by every user of the singleton.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * Dispatches activity lifecycle callbacks to all registered {@link ActivityLifecycleListener}s.
 */
public final class ActivityLifeDispatcher implements ActivityLifecycleListener {

    /**
     * Registration order is dispatch order; add and remove keep it free of null and duplicate
     * entries, but the field is public and can be changed directly.
     */
    public List<ActivityLifecycleListener> listeners = new ArrayList<>();

    /**
     * Created eagerly when the class loads, so getInstance returns this same object unless the
     * public field is reassigned.
     */
    public static ActivityLifeDispatcher instance = new ActivityLifeDispatcher();

    /**
     * Gets the instance of dispatcher.
     * @return dispatcher.
     */
    public static ActivityLifeDispatcher getInstance() {
        return instance;
    }

    /**
     * Add listener for activity life cycle changed.
     * @param listener callback.
     */
    public void addActivityLifeListener(ActivityLifecycleListener listener) {
        // contains uses equals, so a listener equal to one already registered is ignored rather
        // than notified twice.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Remove listener when activity life cycle changed.
     * @param listener callback.
     */
    public void removeActivityLifeListener(ActivityLifecycleListener listener) {
        // Removing a listener that was never registered, or null, changes nothing.
        if (listener != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Listeners must not add or remove listeners from inside a callback, because the for-each
        // loop over the ArrayList would then throw ConcurrentModificationException. An exception
        // from one listener stops delivery to the listeners after it.
        if (!CollectionUtils.isEmpty(listeners)) {
            for (ActivityLifecycleListener listener : listeners) {
                listener.onActivityResult(activity, requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onCreate(Activity activity) {
        if (!CollectionUtils.isEmpty(listeners)) {
            for (ActivityLifecycleListener listener : listeners) {
                listener.onCreate(activity);
            }
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (!CollectionUtils.isEmpty(listeners)) {
            for (ActivityLifecycleListener listener : listeners) {
                listener.onDestroy(activity);
            }
        }
    }

    @Override
    public void onMultiWindowModeChanged(Activity activity, boolean isInMultiWindowMode) {
        if (!CollectionUtils.isEmpty(listeners)) {
            for (ActivityLifecycleListener listener : listeners) {
                listener.onMultiWindowModeChanged(activity, isInMultiWindowMode);
            }
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (!CollectionUtils.isEmpty(listeners)) {
            for (ActivityLifecycleListener listener : listeners) {
                listener.onPause(activity);
            }
        }
    }

    @Override
    public void onRestart(Activity activity) {
        if (!CollectionUtils.isEmpty(listeners)) {
            for (ActivityLifecycleListener listener : listeners) {
                listener.onRestart(activity);
            }
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (!CollectionUtils.isEmpty(listeners)) {
            for (ActivityLifecycleListener listener : listeners) {
                listener.onResume(activity);
            }
        }
    }

    @Override
    public void onStart(Activity activity) {
        if (!CollectionUtils.isEmpty(listeners)) {
            for (ActivityLifecycleListener listener : listeners) {
                listener.onStart(activity);
            }
        }
    }

    @Override
    public void onStop(Activity activity) {
        if (!CollectionUtils.isEmpty(listeners)) {
            for (ActivityLifecycleListener listener : listeners) {
                listener.onStop(activity);
            }
        }
    }
}
