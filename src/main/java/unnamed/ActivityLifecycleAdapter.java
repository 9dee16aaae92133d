package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Every callback is a no-op, so subclasses override only the ones they need. It is also the
 * Application.ActivityLifecycleCallbacks its users register with the application.
 */
public class ActivityLifecycleAdapter implements ActivityLifecycleCallback, Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        //Empty implementation
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        //Empty implementation
    }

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
