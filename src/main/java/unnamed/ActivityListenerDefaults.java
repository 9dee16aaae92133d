/*
 * Lifecycle callbacks for an Activity, each with an empty default body, so an implementer
 * overrides only the events it cares about.
 */
package unnamed;

import android.app.Activity;

/**
 * Activity 生命周期回调，默认均为空实现
 */
public interface ActivityListenerDefaults {
    default void onActivityStart(Activity activity) {

    }

    default void onActivityIn(Activity activity) {

    }

    default void onActivityResume(Activity activity) {

    }

    default void onActivityPaused(Activity activity) {

    }

    default void onActivityStop(Activity activity) {

    }

    default void onActivityOut(Activity activity) {

    }
}
