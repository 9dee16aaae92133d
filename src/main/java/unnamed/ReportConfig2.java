/*
 * Holds the limits for crash-log reporting: the period after which report counts reset and the
 * maximum per period, a shorter window with its own cap on direct reports, and the maximum stack
 * trace length. build() fills in the defaults; the fields are public and the setters accept any
 * value without checks.
 */
package unnamed;

/**
 * Android端崩溃日志上报配置
 */
public class ReportConfig2 {
    /** 默认配置版本号 */
    public static final int DEFAULT_VERSION = 1;

    /** 默认30分钟检测一次上报上限计数 */
    public static final long DEFAULT_COUNT_DURING = 1_800_000L;

    /** 默认3分钟检测一次直接上报上限计数 */
    public static final long DEFAULT_DIRECT_REPORT_DURING = 180_000L;

    /** 默认30分钟内最多上报900次 */
    public static final int DEFAULT_COUNT_LIMIT = 900;

    /** 默认3分钟内最多直接上报3次 */
    public static final int DEFAULT_DIRECT_REPORT_COUNT = 3;

    /** 默认崩溃日志最大长度为150KB */
    public static final int DEFAULT_MAX_STACK_TRACE_LENGTH = 150 * 1024;

    /** 周期性重置计数器的时长 */
    public long countDuring;

    /** 配置上限计数：一个周期内最多上报的次数 */
    public int countLimit;

    /** 多久检测一次直接上报上限计数 */
    public long directReportDuring;

    /** 一个检测周期内，直接上报crash日志最多的次数 */
    public int directReportCount;

    /** 崩溃日志最大长度 */
    public int maxStackTraceLength;

    /**
     * 创建默认的配置实例
     * @return ReportConfig实例，默认使用30分钟内最多上报900次
     */
    public static ReportConfig2 build() {
        // Use build() for defaults. A plain new ReportConfig2() leaves every limit and duration at
        // 0.
        ReportConfig2 config = new ReportConfig2();

        // Durations are milliseconds: 1,800,000 = 30 × 60 × 1000 is 30 minutes and 180,000 is 3
        // minutes.
        config.setCountDuring(DEFAULT_COUNT_DURING);
        config.setCountLimit(DEFAULT_COUNT_LIMIT);
        config.setDirectReportDuring(DEFAULT_DIRECT_REPORT_DURING);
        config.setDirectReportCount(DEFAULT_DIRECT_REPORT_COUNT);
        // 150 * 1024 evaluates to 153,600.
        config.setMaxStackTraceLength(DEFAULT_MAX_STACK_TRACE_LENGTH);
        return config;
    }

    public long getCountDuring() {
        return countDuring;
    }

    public int getCountLimit() {
        return countLimit;
    }

    public int getDirectReportCount() {
        return directReportCount;
    }

    public long getDirectReportDuring() {
        return directReportDuring;
    }

    public int getMaxStackTraceLength() {
        return maxStackTraceLength;
    }

    public void setCountDuring(long countDuring) {
        this.countDuring = countDuring;
    }

    public void setCountLimit(int countLimit) {
        this.countLimit = countLimit;
    }

    public void setDirectReportCount(int directReportCount) {
        this.directReportCount = directReportCount;
    }

    public void setDirectReportDuring(long directReportDuring) {
        this.directReportDuring = directReportDuring;
    }

    public void setMaxStackTraceLength(int maxStackTraceLength) {
        this.maxStackTraceLength = maxStackTraceLength;
    }

    @Override
    public String toString() {
        // Reports only the period and its limit; a default config prints
        // Config{during:1800000,limit:900}, so the direct-report and length fields don't appear.
        return "Config{" + "during:" + countDuring + "," + "limit:" + countLimit + "}";
    }
}
