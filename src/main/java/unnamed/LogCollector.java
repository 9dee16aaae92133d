package unnamed;

/**
 * Receives the lines that {@link AppLog2} writes, so that a collector (analytics, crash reports)
 * can keep them.
 */
public interface LogCollector {

    void logCollect(String tag, String log);
}
