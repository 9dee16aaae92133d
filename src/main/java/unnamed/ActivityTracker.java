/*
 * Records activity lifecycle facts in ActivityStateStore's static state: whether the created
 * activity was restored from a saved bundle, a just-created flag that stays set until the next
 * pause, and the short component names of the last started and last paused activities. The other
 * callbacks do nothing.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public class ActivityTracker implements ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // A non-null bundle means the activity is being recreated from saved state.
        if (savedInstanceState != null) {
            ActivityStateStore.setRestoredFromState(true);
        } else {
            ActivityStateStore.setRestoredFromState(false);
        }
        ActivityStateStore.setJustCreated(true);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ActivityStateStore.lastStartedActivity = activity.getComponentName().toShortString();
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onFragmentResumed(Activity activity, Fragment fragment) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ActivityStateStore.setHasPaused(true);
        ActivityStateStore.setJustCreated(false);
        ActivityStateStore.lastPausedActivity = activity.getComponentName().toShortString();
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
