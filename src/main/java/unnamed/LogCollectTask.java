package unnamed;

/**
 * The log files that the crash-log collection (LogFileCollector) takes from PATH.getLogDir().
 */
public class LogCollectTask {
    /** The ending of the log file that LOG.log2File writes into that folder ("ireader_log.txt"). */
    public static final String logFileSuffix = "_log.txt";
}
