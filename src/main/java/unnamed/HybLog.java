package unnamed;

/**
 * 日志打印工具
 */
public final class HybLog {

    /**
     * Added in front of every tag, so "Handler" is logged as "HYB_Handler".
     */
    public static final String LOG_TAG_PREFIX = "HYB_";

    /**
     * 打印调试信息
     *
     * @param tag 日志标签
     * @param msg 日志信息
     */
    public static void d(String tag, String msg) {
        // Messages are dropped silently while HybridBridge has no logger.
        LogAdapter logger = HybridBridge.getLogger();
        if (logger != null) {
            logger.debug(LOG_TAG_PREFIX + tag, msg);
        }
    }

    /**
     * 打印信息
     *
     * @param tag 日志标签
     * @param msg 日志信息
     */
    public static void i(String tag, String msg) {
        LogAdapter logger = HybridBridge.getLogger();
        if (logger != null) {
            logger.info(LOG_TAG_PREFIX + tag, msg);
        }
    }

    /**
     * 打印警告信息
     *
     * @param tag 日志标签
     * @param msg 日志信息
     */
    public static void w(String tag, String msg) {
        LogAdapter logger = HybridBridge.getLogger();
        if (logger != null) {
            logger.warn(LOG_TAG_PREFIX + tag, msg);
        }
    }


    /**
     * 打印错误信息
     *
     * @param tag 日志标签
     * @param msg 日志信息
     */
    public static void e(String tag, String msg) {
        // Logs with a null throwable.
        e(tag, msg, null);
    }

    /**
     * 打印错误信息
     *
     * @param tag 日志标签
     * @param msg 日志信息
     * @param e   异常错误信息
     */
    public static void e(String tag, String msg, Throwable e) {
        LogAdapter logger = HybridBridge.getLogger();
        if (logger != null) {
            logger.error(LOG_TAG_PREFIX + tag, msg, e);
        }
    }

}
