/*
 * Frame layout that observes a Lifecycle supplied after construction, exposes empty per-event
 * hooks for subclasses, and detaches itself from that lifecycle on destroy. The lifecycle is held
 * in mRegistry, which getLifecycle returns and onDestroy reads.
 */
package fm.qingting.customize.huaweireader.common.play.minibar.minibarimp;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class LifecycleFrameLayout extends FrameLayout implements LifecycleObserver {

    /**
     * Null until registryObserver is called.
     */
    public Lifecycle mRegistry;

    public LifecycleFrameLayout(Context context) {
        this(context,null);
    }

    public LifecycleFrameLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LifecycleFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Nullable
    public Lifecycle getLifecycle() {
        return mRegistry;
    }

    /**
     * A null argument throws NullPointerException at addObserver, and a lifecycle already past
     * CREATED replays missed events during this call.
     */
    public void registryObserver(@NonNull Lifecycle lifecycle) {
        mRegistry = lifecycle;
        mRegistry.addObserver(this);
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
        // Without prior registration getLifecycle returns null and nothing is removed.
        if (getLifecycle() != null) {
            getLifecycle().removeObserver(this);
        }
    }
}
