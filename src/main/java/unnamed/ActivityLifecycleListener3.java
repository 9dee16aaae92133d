/*
 * Contract for receiving an Activity's lifecycle events, plus finish, configuration changes and
 * multi-window mode changes. Each callback is passed the Activity that the event concerns.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Configuration;

public interface ActivityLifecycleListener3 {
    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onRestart(Activity activity);

    void finish(Activity activity);

    void onConfigurationChanged(Activity activity, Configuration config);

    void onMultiWindowModeChanged(Activity activity, boolean isInMultiWindowMode);
}
