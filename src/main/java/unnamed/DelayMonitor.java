package unnamed;

/**
 * Records named points of a process, with what was done there, so that the time between them can be
 * reported (StageTimeAnalyzer2).
 */
public interface DelayMonitor {
    void recordPoint(String name, String info);
}
