/*
 * Static forwarding point that sends messages and throwables to a ThrowableLogger given to init.
 * When no logger is set, log calls do nothing.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import androidx.annotation.NonNull;

public class Logger5 {
    public static ThrowableLogger logger;

    public static boolean debuggable;
    public static int VERSION;
    static {
        // The first digit of "10290" is '1', which is below '4', so VERSION becomes 10290.
        if (String.valueOf(10290).charAt(0) >= '4') {
            VERSION = 10009889;
        } else {
            VERSION = 10290;
        }
    }

    public static void init(Context context, @NonNull ThrowableLogger logger) {
        try {
            // Tests the FLAG_DEBUGGABLE bit of the app flags. If the flags cannot be read, the app
            // is treated as debuggable.
            debuggable = (0
                    != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        }catch (Throwable tr) {
            //如果取不到，那么假设是开发版
            debuggable = true;
        }

        Logger5.logger = logger;
    }

    public static void log(String message) {
        log(message, null);
    }

    public static void log(Throwable tr) {
        log("U SHALL NOT PASS!", tr);
    }

    /**
     * With no logger set, the message and throwable are dropped.
     */
    public static void log(String message, Throwable tr) {
        if (logger != null) {
            logger.log(message, tr);
        } else {
            //否则什么都不做
            if (debuggable) {

            } else {

            }
        }
    }
}
