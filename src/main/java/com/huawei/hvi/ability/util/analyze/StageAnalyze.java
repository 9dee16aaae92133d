/*
 * Logs a timeline of named stages through one shared instance. initTimeAnalyze sets both the start
 * time and the last-stage time to now. Each later recordPoint then logs the milliseconds since the
 * previous stage and since the start, joined with "|" and followed by the stage name. recordPoint
 * does nothing while disabled or until initTimeAnalyze has run.
 */
package com.huawei.hvi.ability.util.analyze;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.StringUtils;

/**
 * stage分析器
 *
 *
 */
public final class StageAnalyze implements IAnalyzer {
    public static final String TAG = "StageAnalyze";

    public static final String LOG_SEPARATOR = "|";

    /**
     * 单例类的静态实例
     */
    public static final StageAnalyze INSTANCE = new StageAnalyze();

    /**
     * 是否已初始化标志
     */
    public boolean hasInit = false;

    /**
     * 系统启动时间
     */
    public long systemStartTime;

    /**
     * 上次日志分析时间
     */
    public long lastAnalyzeTime;

    /**
     * 分析器对应的总开关, 默认为打开状态
     */
    public boolean enabled = true;

    /**
     * 获取类的唯一实例
     *
     * @return 类对象
     */
    public static StageAnalyze getInstance() {
        return INSTANCE;
    }

    /**
     * 功能简述: 打开或关闭日志性能分析器
     * 功能详细描述: 打开或关闭日志性能分析器
     *
     * @param enabled 总开关
     */
    public void enable(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 功能简述: 初始化日志分析器
     * 功能详细描述: 初始化日志分析器
     */
    public void initTimeAnalyze() {
        long systemTime = System.currentTimeMillis();
        lastAnalyzeTime = systemTime;
        systemStartTime = systemTime;
        hasInit = true;
        // The opening line uses the same elapsed|total|name layout, with both times set to 0.
        Logger.analyzeStageReport(TAG, "0" + LOG_SEPARATOR + "0" + LOG_SEPARATOR + "analyze begin");
    }

    public void recordPoint(String parentTag, String analyzePoint) {
        if (!enabled) {
            return;
        }

        if (!hasInit) {
            Logger.w(TAG, "StageAnalyze has not init");
            return;
        }

        // 如果分析点不合法，则退出
        if (StringUtils.isEmpty(analyzePoint)) {
            Logger.e(TAG, "StageAnalyze analyzePoint is illegal");
            return;
        }

        // 保存当前系统时间，并记录间隔时间
        long currentSystemTime = System.currentTimeMillis();
        StringBuilder builder = new StringBuilder("");
        // Example: a start at 1000, a previous stage at 1200 and now at 1500 give "300|500|name".
        builder.append(currentSystemTime - lastAnalyzeTime);
        builder.append(LOG_SEPARATOR);
        builder.append(currentSystemTime - systemStartTime);
        builder.append(LOG_SEPARATOR);
        builder.append(analyzePoint);
        Logger.analyzeStageReport(parentTag, builder);

        // Updated only after a stage has been logged, so rejected calls leave the interval running
        // from the last logged stage.
        lastAnalyzeTime = currentSystemTime;
    }
}
