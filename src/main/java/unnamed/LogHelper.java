package unnamed;

import com.huawei.appgallery.log.LogAdaptor;

public class LogHelper {
    public static final LogHelper INSTANCE = new LogHelper();
    public boolean enabled;

    public LogHelper() {
        // Checks once whether the log library is present. If it is absent, every log call does
        // nothing.
        try {
            Class.forName("com.huawei.appgallery.log.LogAdaptor");
            enabled = true;
        } catch (ClassNotFoundException e) {
            enabled = false;
        }
    }

    /** Static forms of logInfo/logWarn/logError on the shared INSTANCE. */
    public static void i(String tag, String message) {
        INSTANCE.logInfo(tag, message);
    }

    public static void w(String tag, String message) {
        INSTANCE.logWarn(tag, message);
    }

    public static void e(String tag, String message) {
        INSTANCE.logError(tag, message);
    }

    /**
     * 记录info级别的log
     * @param tag log的tag
     * @param message 打印的内容
     */
    public void logInfo(String tag, String message) {
        // The check keeps the library class from being touched when it is not present.
        if (enabled) {
            ((LogAdaptor) SvkLogAdaptor.INSTANCE).i(tag, message);
        }
    }

    /**
     * 记录warn级别的log
     * @param tag log的tag
     * @param message 打印的内容
     */
    public void logWarn(String tag, String message) {
        if (enabled) {
            ((LogAdaptor) SvkLogAdaptor.INSTANCE).w(tag, message);
        }
    }

    /**
     * 记录error级别的log
     * @param tag log的tag
     * @param message 打印的内容
     */
    public void logError(String tag, String message) {
        if (enabled) {
            ((LogAdaptor) SvkLogAdaptor.INSTANCE).e(tag, message);
        }
    }

    /**
     * 记录error级别的log
     * @param tag log的tag
     * @param message 打印的内容
     * @param error 异常
     */
    public void logError(String tag, String message, Throwable error) {
        // Passes the throwable on so the library can record it with the message.
        if (enabled) {
            ((LogAdaptor) SvkLogAdaptor.INSTANCE).e(tag, message, error);
        }
    }
}
