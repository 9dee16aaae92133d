/*
 * Reads once, at class load, whether debug logging is enabled for its tag.
 */
package unnamed;

import android.util.Log;

public class AssistLog {
    public static boolean DEBUG = Log.isLoggable("watson_assist", Log.DEBUG);

    public static void debug(String msg) {
        if (DEBUG) {
        }
    }
}
