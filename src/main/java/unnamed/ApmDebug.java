package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * Debug switch and context of the APM part: GlobalConfig.setDebug sets the switch, the collectors
 * read it and bind their service with the context.
 */
public class ApmDebug {
    public static boolean debug;
    public static Context context;

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isDebugMode() {
        return debug;
    }

    /** In debug mode, warns when APM logs before its context is set (rests on the name and the log adapter's call). */
    public static void checkState() {
        if (debug && context == null) {
            Log.w("ApmDebug", "APM is used before its context is set");
        }
    }
}
