// Stand-in for the ByteDance APM heap-analysis module's manager (monitor.memory.heap.analysis): the module that
// analyses a heap dump on the device is not shipped, so no analysis can run (canAnalyse is false) and heap dumps
// are only written.
package monitor.memory.heap.analysis;

public final class AnalysisManager {
    private static final AnalysisManager INSTANCE = new AnalysisManager();

    private AnalysisManager() {
    }

    public static AnalysisManager getInstance() {
        return INSTANCE;
    }

    public boolean canAnalyse() {
        return false;
    }
}
