package unnamed;

/**
 * 应用内部安全日志工具.
 */
public class SecurityLog2 {
    /**
     * Each built line is this prefix, a colon and a space, then the message.
     */
    public static final String PREFIX = "SecurityComp10105310" + ": ";

    /**
     * 普通日志, 不做任何处理
     *
     * @param message 普通日志内容
     * @param tag     标签
     */
    public static void logSilent(String message, String tag) {
    }

    /**
     * verbose日志, 仅生成带前缀的内容
     *
     * @param message verbose日志内容
     * @param tag     标签
     */
    public static void logVerbose(String message, String tag) {
        addPrefix(message);
    }

    /**
     * debug日志, 仅生成带前缀的内容
     *
     * @param message debug日志内容
     * @param tag     标签
     */
    public static void logDebug(String message, String tag) {
        addPrefix(message);
    }

    /**
     * info日志, 仅生成带前缀的内容
     *
     * @param message info日志内容
     * @param tag     标签
     */
    public static void logInfo(String message, String tag) {
        addPrefix(message);
    }

    /**
     * warn日志, 仅生成带前缀的内容
     *
     * @param message warn日志内容
     * @param tag     标签
     */
    public static void logWarn(String message, String tag) {
        addPrefix(message);
    }

    /**
     * 错误日志, 仅生成带前缀的内容
     *
     * @param message   错误日志内容
     * @param tag       标签
     * @param throwable 异常信息
     */
    public static void logError(String message, String tag, Throwable throwable) {
        addPrefix(message);
    }

    /**
     * 为日志添加前缀
     *
     * @param message 日志内容
     * @return 添加前缀后的字符串
     */
    public static String addPrefix(String message) {
        // Java string concatenation turns a null message into the text "null" after the prefix.
        return PREFIX + message;
    }
}
