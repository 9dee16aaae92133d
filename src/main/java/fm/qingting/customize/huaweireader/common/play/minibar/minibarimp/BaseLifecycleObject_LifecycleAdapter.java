/*
 * Routes lifecycle events to a BaseLifecycleObject through the GeneratedAdapter interface, calling
 * the one handler that matches each event.
 */
package fm.qingting.customize.huaweireader.common.play.minibar.minibarimp;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class BaseLifecycleObject_LifecycleAdapter implements GeneratedAdapter {
    /**
     * The observer whose handlers are invoked; fixed at construction.
     */
    public final BaseLifecycleObject target;

    public BaseLifecycleObject_LifecycleAdapter(BaseLifecycleObject target) {
        this.target = target;
    }

    // Dispatches each lifecycle event to the matching handler, unless the logger rejects the call.
    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        // With no logger, every matched event calls its handler; with a logger, approveCall must
        // return true first. Example: ON_STOP with a null logger gives hasLogger false, the
        // condition true, and target.onStop() runs.
        boolean hasLogger = logger != null;
        // No handler is bound to any-event calls, so this branch does nothing and the
        // event-specific branches are skipped.
        if (onAny) {
        } else if (event == Lifecycle.Event.ON_CREATE) {
            if (!(hasLogger && !logger.approveCall("onCreate", 1))) {
                this.target.onCreate();
            }

        } else if (event == Lifecycle.Event.ON_START) {
            if (!(hasLogger && !logger.approveCall("onStart", 1))) {
                this.target.onStart();
            }

        } else if (event == Lifecycle.Event.ON_RESUME) {
            if (!(hasLogger && !logger.approveCall("onResume", 1))) {
                this.target.onResume();
            }

        } else if (event == Lifecycle.Event.ON_PAUSE) {
            if (!(hasLogger && !logger.approveCall("onPause", 1))) {
                this.target.onPause();
            }

        } else if (event == Lifecycle.Event.ON_STOP) {
            if (!(hasLogger && !logger.approveCall("onStop", 1))) {
                this.target.onStop();
            }

        } else if (event == Lifecycle.Event.ON_DESTROY) {
            // onDestroy on the target also removes it from its stored lifecycle.
            if (!(hasLogger && !logger.approveCall("onDestroy", 1))) {
                this.target.onDestroy();
            }

        }
    }
}
