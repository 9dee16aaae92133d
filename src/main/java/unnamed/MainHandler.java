/*
 * Holds one Handler bound to the main Looper, created once when the class loads, for posting work
 * to the UI thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;

public class MainHandler {
    public static volatile Handler mainThreadHandler;

    static {
        new HashSet<>();
        mainThreadHandler = new Handler(Looper.getMainLooper());
    }
}
