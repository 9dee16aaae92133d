/*
 * Reports elapsed-time checkpoints through Logger.analyzeStageReport from one shared instance.
 * initTimeAnalyze stamps the start and logs a begin line. Each later recordPoint logs the time
 * since the previous point, the time since the start, and the point name, separated by "|". Points
 * are ignored until initTimeAnalyze has run, and enable(false) silences points but not
 * initialisation.
 */
package unnamed;

import com.huawei.hvi.ability.component.log.Logger;

/**
 * 阶段时长分析工具类
 *
 */
public final class StageTimeAnalyzer implements StageAnalyzable {
    /**
     * 日志标签
     */
    public static final String TAG = "StageAnalyze";

    private static final StageTimeAnalyzer INSTANCE = new StageTimeAnalyzer();

    private static final String SEPARATOR = "|";

    // 是否启用
    private boolean enabledFlag = true;

    // 是否初始化
    private boolean initialized = false;

    // 开始时间
    private long startTime;

    // 上个节点时间
    private long lastTime;

    private StageTimeAnalyzer() {
    }

    /**
     * 获取实例
     *
     * @return 单例
     */
    public static StageTimeAnalyzer getInstance() {
        return INSTANCE;
    }

    /**
     * 是否启用
     *
     * @param enabled true代表启用
     */
    public void enable(boolean enabled) {
        enabledFlag = enabled;
    }

    @Override
    public void initTimeAnalyze() {
        // Both stamps start equal, so the first point's two durations are the same.
        lastTime = startTime = System.currentTimeMillis();
        initialized = true;
        Logger.analyzeStageReport(TAG, "0" + SEPARATOR + "0" + SEPARATOR + "analyze begin");
    }

    @Override
    public void recordPoint(String analyzeId, String analyzePoint) {
        // The enabled check comes first, so a disabled analyzer logs nothing, not even the
        // missing-init warning.
        if (!enabledFlag) {
            return;
        }
        if (!initialized) {
            Logger.w(TAG, "StageAnalyze has not init");
            return;
        }
        if (StringUtils.isEmpty(analyzePoint)) {
            Logger.e(TAG, "StageAnalyze analyzePoint is illegal");
            return;
        }
        long time = System.currentTimeMillis();
        // Example: a start at 1000 ms and a point at 1250 ms logs "250|250|name"; a next point at
        // 1400 ms logs "150|400|name".
        Logger.analyzeStageReport(analyzeId, new StringBuilder("")
            .append(time - lastTime)
            .append(SEPARATOR)
            .append(time - startTime)
            .append(SEPARATOR)
            .append(analyzePoint));
        // 更新上次上报时间
        lastTime = time;
    }
}
