package unnamed;

import com.huawei.hvi.ability.component.log.Logger;

/**
 * Log of the JS bridge (commands from web pages, their processors and JSON helpers). Every line goes
 * to the app log under the bridge prefix "JsBridge" followed by the caller's tag, so bridge lines can
 * be picked out.
 */
public final class BridgeLog {
    private static final String PREFIX = "JsBridge";

    private BridgeLog() {
    }

    private static String tag(String tag) {
        return tag == null ? PREFIX : PREFIX + "_" + tag;
    }

    public static void d(String tag, String msg) {
        Logger.d(tag(tag), msg);
    }

    public static void i(String tag, String msg) {
        Logger.i(tag(tag), msg);
    }

    public static void w(String tag, String msg) {
        Logger.w(tag(tag), msg);
    }

    public static void e(String tag, String msg) {
        Logger.e(tag(tag), msg);
    }

    /**
     * Same as {@link #e(String, String)}.
     */
    public static void error(String tag, String msg) {
        e(tag, msg);
    }
}
