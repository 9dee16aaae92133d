package unnamed;

import com.huawei.hvi.ability.component.log.Logger;

/**
 * Log entry points: E and I discard their output; i, w and e write through the hvi Logger.
 */
public class ReaderLog {
    /**
     * error
     * @param tag log tag
     * @param msg log msg
     */
    public static void E(String tag, String msg) {
    }

    /**
     * info
     * @param tag log tag
     * @param msg log msg
     */
    public static void I(String tag, String msg) {
    }

    public static void i(String tag, String msg) {
        Logger.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Logger.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Logger.e(tag, msg, throwable);
    }
}
