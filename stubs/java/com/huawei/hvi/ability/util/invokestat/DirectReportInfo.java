// Stand-in for the HVI ability SDK class DirectReportInfo: how many frequent-call reports were made since when, and under which config.
package com.huawei.hvi.ability.util.invokestat;

public class DirectReportInfo {
    private int reportedNumber;
    private long firstReportTime;
    private InvokeStatConfig config;

    public int getReportedNumber() { return reportedNumber; }
    public void setReportedNumber(int reportedNumber) { this.reportedNumber = reportedNumber; }
    public long getFirstReportTime() { return firstReportTime; }
    public void setFirstReportTime(long firstReportTime) { this.firstReportTime = firstReportTime; }
    public InvokeStatConfig getConfig() { return config; }
    public void setConfig(InvokeStatConfig config) { this.config = config; }
}
