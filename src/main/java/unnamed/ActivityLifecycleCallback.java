/*
 * Lifecycle hooks for an Activity, one method per event, each receiving the Activity involved; no
 * call order or thread is declared here.
 */
package unnamed;

import android.app.Activity;

public interface ActivityLifecycleCallback {
    void onActivityCreated(Activity activity);
    void onActivityResumed(Activity activity);
    void onActivityPaused(Activity activity);
    void onActivityStopped(Activity activity);
    void onActivityDestroyed(Activity activity);
    void onActivityStarted(Activity activity);
}
