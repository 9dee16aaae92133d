package unnamed;

/**
* ReportInfo
*/
public class ReportInfo {
    /**
     * first report time
     */
    public long firstReportTime;

    /**
     * reported number
     */
    public int reportedNumber;

    /**
     * InvokeConfig
     */
    public InvokeConfig config;

    /**
     * get Config
     *
     * @return InvokeConfig
     */
    public InvokeConfig getConfig() {
        // Fields are public, so values can change without these setters; no method here validates
        // its input.
        return config;
    }

    /**
     * get FirstReportTime
     * @return long
     */
    public long getFirstReportTime() {
        return firstReportTime;
    }

    /**
     * getReportedNumber
     *
     * @return int
     */
    public int getReportedNumber() {
        return reportedNumber;
    }

    /**
     * set Config
     * @param config config
     */
    public void setConfig(InvokeConfig config) {
        this.config = config;
    }

    /**
     * setFirstReportTime
     *
     * @param firstReportTime firstReportTime
     */
    public void setFirstReportTime(long firstReportTime) {
        this.firstReportTime = firstReportTime;
    }

    /**
     * set reportedNumber
     * @param reportedNumber reportedNumber
     */
    public void setReportedNumber(int reportedNumber) {
        this.reportedNumber = reportedNumber;
    }
}
