package unnamed;

import android.app.Activity;

/**
 * Every callback is a no-op, so subclasses override only the ones they need.
 */
public class ActivityLifecycleAdapter implements ActivityLifecycleCallback {
    @Override
    public void onActivityCreated(Activity activity) {
        //Empty implementation
    }

    @Override
    public void onActivityResumed(Activity activity) {
        //Empty implementation
    }

    @Override
    public void onActivityPaused(Activity activity) {
        //Empty implementation
    }

    @Override
    public void onActivityStopped(Activity activity) {
        //Empty implementation
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        //Empty implementation
    }

    @Override
    public void onActivityStarted(Activity activity) {
        //Empty implementation
    }
}
