/*
 * Static no-op fallbacks for the lifecycle callbacks of ActivityLifecycleListener2. Each takes the
 * listener as its first argument, followed by that callback's own arguments. None reads or changes
 * anything, so a listener that relies on them ignores every event.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class ActivityLifecycleDefaults {
    public static void $default$onActivityResult(ActivityLifecycleListener2 listener, int requestCode, int resultCode, Intent data) {
    }

    public static void $default$onAttach(ActivityLifecycleListener2 listener, Context context) {
    }

    /**
     * onCreate gets both the saved state and the launching Intent; this default ignores both,
     * including null values.
     */
    public static void $default$onCreate(ActivityLifecycleListener2 listener, Bundle savedInstanceState, Intent intent) {
    }

    public static void $default$onDestroy(ActivityLifecycleListener2 listener) {
    }

    public static void $default$onDetach(ActivityLifecycleListener2 listener) {
    }

    public static void $default$onPause(ActivityLifecycleListener2 listener) {
    }

    public static void $default$onRestart(ActivityLifecycleListener2 listener) {
    }

    public static void $default$onResume(ActivityLifecycleListener2 listener) {
    }

    public static void $default$onStart(ActivityLifecycleListener2 listener) {
    }

    public static void $default$onStop(ActivityLifecycleListener2 listener) {
    }
}
