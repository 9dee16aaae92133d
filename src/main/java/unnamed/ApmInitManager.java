package unnamed;

import com.bytedance.apm.insight.ApmInsightInitConfig;

/**
 * Holds the APM Insight start config that the monitors read (null until one is set: then no monitor
 * is held back by it).
 */
public final class ApmInitManager {
    private static final ApmInitManager INSTANCE = new ApmInitManager();

    public volatile ApmInsightInitConfig initConfig;

    private ApmInitManager() {
    }

    public static ApmInitManager getInstance() {
        return INSTANCE;
    }
}
