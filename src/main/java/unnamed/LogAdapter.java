package unnamed;

/**
 * The output sink for log messages. Each level has its own method, and only error carries a
 * Throwable.
 */
public interface LogAdapter {

    /**
     * Output a log message with debug level.
     *
     * @param tag    tag of the log.
     * @param message message of the log.
     */
    void debug(String tag, String message);

    /**
     * Output a log message with warn level.
     *
     * @param tag    tag of the log.
     * @param message message of the log.
     */
    void warn(String tag, String message);

    /**
     * Output a log message with info level.
     *
     * @param tag    tag of the log.
     * @param message message of the log.
     */
    void info(String tag, String message);

    /**
     * Output a log message with error level.
     *
     * @param tag    tag of the log.
     * @param message message of the log.
     * @param tr     an exception to log
     */
    void error(String tag, String message, Throwable tr);

}
