package unnamed;

public final class LoggerDefaults {

    /**
     * Always false, whatever logger is passed.
     */
    public static boolean isDebuggable(Logger2 logger) {
        return false;
    }

    /**
     * These helpers forward to the Logger overloads and pass true as the final flag. The
     * *ThrowableFlag variants pass the caller's flag and an empty message instead.
     */
    public static void error(Logger2 logger, String tag, Object obj) {
        logger.e(tag, obj, true);
    }

    public static void warn(Logger2 logger, String tag, Object obj) {
        logger.w(tag, obj, true);
    }

    public static void info(Logger2 logger, String tag, Object obj) {
        logger.i(tag, obj, true);
    }

    public static void debug(Logger2 logger, String tag, Object obj) {
        logger.d(tag, obj, true);
    }

    public static void infoWithThrowable(Logger2 logger, String str, Object obj, Throwable th) {
        logger.i(str, obj, th, true);
    }

    public static void errorThrowableFlag(Logger2 logger, String tag, Throwable th, boolean z) {
        logger.e(tag, "", th, z);
    }

    public static void errorThrowable(Logger2 logger, String str, Throwable th) {
        logger.e(str, th, true);
    }

    public static void errorWithThrowable(Logger2 logger, String tag, Object obj, Throwable th) {
        logger.e(tag, obj, th, true);
    }

    public static void warnThrowableFlag(Logger2 logger, String tag, Throwable th, boolean z) {
        logger.w(tag, "", th, z);
    }

    public static void warnThrowable(Logger2 logger, String str, Throwable th) {
        logger.w(str, th, true);
    }

    public static void warnWithThrowable(Logger2 logger, String str, Object obj, Throwable th) {
        logger.w(str, obj, th, true);
    }

    /**
     * Joins the tags with a colon, so "a" and "b" log under "a:b". This uses the overload without
     * the flag argument.
     */
    public static void analyzeReport(Logger2 logger, String str, String subTag, Object object) {
        logger.i(str + ":" + subTag, object);
    }

    public static void analyzeStageReport(Logger2 logger, String id, Object trace) {
    }

    public static void analyzeHealthReport(Logger2 logger, String id, Object trace) {
    }
}
