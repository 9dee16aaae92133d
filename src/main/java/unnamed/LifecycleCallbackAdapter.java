/*
 * Supplies empty bodies for the activity lifecycle callbacks and onFragmentResumed, so a subclass
 * overrides only the events it needs. The class stays abstract, so it is meant to be subclassed.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * 页面生命周期回调
 *
 */
public abstract class LifecycleCallbackAdapter extends AbstractCallback2 implements ActivityLifecycleCallbacks {

    @Override
    public void onActivityResumed(Activity activity) {
    }

    /**
     * Fragment resumes arrive together with their host activity and are ignored unless overridden.
     */
    @Override
    public void onFragmentResumed(Activity activity, Fragment fragment) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

}
