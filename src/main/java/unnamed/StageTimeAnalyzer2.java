/*
 * Singleton timing reporter: initTimeAnalyze stamps the start and reports an opening record. Each
 * recordPoint then reports the time since the previous point and since the start through
 * AppLog.analyzeStageReport.
 */
package unnamed;

/**
 * <功能描述>启动时间和其他非启动时间的analyze分析工具.
 *
 */
public final class StageTimeAnalyzer2 implements DelayMonitor
{
    public static final String STAGE_TAG = "StageAnalyze";

    public long startTime;
    /**
     * 上次analyze时间，用于计算每一阶段的时间差.
     */
    public long lastPointTime;

    public static final String FIELD_SEPARATOR = "|";

    public static final StageTimeAnalyzer2 INSTANCE = new StageTimeAnalyzer2();
    public boolean isEnable = true;
    public boolean isInit = false;

    public static StageTimeAnalyzer2 getInstance()
    {
        return INSTANCE;
    }

    public void enable(boolean enable)
    {
        this.isEnable = enable;
    }

    public void initTimeAnalyze()
    {
        long time = System.currentTimeMillis();
        startTime = time;
        lastPointTime = time;
        // Until this flag is set, recordPoint only logs a warning.
        isInit = true;
        AppLog.analyzeStageReport(STAGE_TAG, "0" + FIELD_SEPARATOR + "0" + FIELD_SEPARATOR + "analyze begin");
    }

    @Override
    public void recordPoint(String name, String info)
    {
        if (!isEnable)
        {
            return;
        }
        if (!isInit)
        {
            AppLog.warn(STAGE_TAG, "StageAnalyze has not init");
            return;
        }

        // A rejected point leaves lastPointTime unchanged, so its gap is added to the next
        // reported interval.
        if (StringUtils.isEmpty(info))
        {
            AppLog.error(STAGE_TAG, "StageAnalyze analyzePoint is illegal");
            return;
        }
        long currentTime = System.currentTimeMillis();
        // With init at 1000 ms and points at 1200 and 1500, the bodies are 200|200|info and then
        // 300|500|info.
        long intervalTime = currentTime - lastPointTime;
        // 格式：阶段耗时|距初始化耗时|分析点
        String analyzeBody = intervalTime + FIELD_SEPARATOR + (currentTime - startTime) + FIELD_SEPARATOR
                + info;

        AppLog.analyzeStageReport(name, analyzeBody);

        lastPointTime = currentTime;
    }
}
