/*
 * Static helpers that forward to a Logger2 with fixed arguments. Most pass true as the final flag,
 * while the ...ThrowableFlag variants pass the caller's flag with an empty message. analyzeReport
 * logs at info level under "tag:subTag".
 */
package unnamed;

public final class LoggerDefaults {

    /**
     * Returns false for any logger passed in, so callers that gate output on it skip that output.
     */
    public static boolean isDebuggable(Logger2 logger) {
        return false;
    }

    public static void error(Logger2 logger, String tag, Object message) {
        logger.e(tag, message, true);
    }

    public static void warn(Logger2 logger, String tag, Object message) {
        logger.w(tag, message, true);
    }

    public static void info(Logger2 logger, String tag, Object message) {
        logger.i(tag, message, true);
    }

    public static void debug(Logger2 logger, String tag, Object message) {
        logger.d(tag, message, true);
    }

    public static void infoWithThrowable(Logger2 logger, String tag, Object message, Throwable th) {
        logger.i(tag, message, th, true);
    }

    /**
     * Uses the four-argument e overload with an empty message so the caller chooses the flag.
     */
    public static void errorThrowableFlag(Logger2 logger, String tag, Throwable th, boolean flag) {
        logger.e(tag, "", th, flag);
    }

    public static void errorThrowable(Logger2 logger, String tag, Throwable th) {
        logger.e(tag, th, true);
    }

    public static void errorWithThrowable(Logger2 logger, String tag, Object message, Throwable th) {
        logger.e(tag, message, th, true);
    }

    public static void warnThrowableFlag(Logger2 logger, String tag, Throwable th, boolean flag) {
        logger.w(tag, "", th, flag);
    }

    public static void warnThrowable(Logger2 logger, String tag, Throwable th) {
        logger.w(tag, th, true);
    }

    public static void warnWithThrowable(Logger2 logger, String tag, Object message, Throwable th) {
        logger.w(tag, message, th, true);
    }

    /**
     * Example: tag "Read" and subTag "Open" log under "Read:Open"; this call uses the two-argument
     * i overload, which takes no flag.
     */
    public static void analyzeReport(Logger2 logger, String tag, String subTag, Object message) {
        logger.i(tag + ":" + subTag, message);
    }

    public static void analyzeStageReport(Logger2 logger, String id, Object trace) {
    }

    public static void analyzeHealthReport(Logger2 logger, String id, Object trace) {
    }
}
