/*
 * Base observer that subscribes itself to a given Lifecycle, offers empty per-event hooks for
 * subclasses to override, and unsubscribes itself when that lifecycle is destroyed.
 */
package fm.qingting.customize.huaweireader.common.play.minibar.minibarimp;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.annotation.NonNull;

public class BaseLifecycleObject implements LifecycleObserver {

    public Lifecycle lifecycle;

    /**
     * Registering on a lifecycle already past CREATED replays the missed events, so onCreate and
     * onStart may run inside this call.
     */
    public void attachLifecycle(@NonNull Lifecycle lifecycle){
        this.lifecycle = lifecycle;
        if(this.lifecycle!=null){
            this.lifecycle.addObserver(this);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Removes the observer only from the lifecycle stored last by attachLifecycle.
        if (lifecycle != null) {
            lifecycle.removeObserver(this);
        }
    }

}
