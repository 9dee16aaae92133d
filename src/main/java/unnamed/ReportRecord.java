package unnamed;

/**
 * Plain holder for one report entry: when the first report was made, how many reports have been
 * made so far, and the config they use. Fields are public, so the setters can be bypassed.
 */
public class ReportRecord {
    public long firstReportTime;

    public int reportedNumber; // 已经上报的次数

    public ReportConfig2 config;

    /***
     * 获取config对象
     * @return 返回config对象
     */
    public ReportConfig2 getConfig() {
        return config;
    }

    /***
     * 获取第一次上报时间
     * @return 返回第一次上报时间
     */
    public long getFirstReportTime() {
        return firstReportTime;
    }

    /***
     * 获取已上报次数记录
     * @return 返回已上报次数
     */
    public int getReportedNumber() {
        return reportedNumber;
    }

    /***
     * 设置config对象
     * @param config 配置参数
     */
    public void setConfig(ReportConfig2 config) {
        this.config = config;
    }

    /***
     * 设置第一次上报时间
     * @param firstReportTime 第一次上报时间
     */
    public void setFirstReportTime(long firstReportTime) {
        this.firstReportTime = firstReportTime;
    }

    /***
     * 设置已上报次数
     * @param reportedNumber 已上报次数
     */
    public void setReportedNumber(int reportedNumber) {
        this.reportedNumber = reportedNumber;
    }
}
