// Stand-in for the HVI ability SDK class InvokeStatConfig: when frequent calls of an interface get reported (count window and limit, direct report window and count, stack length).
package com.huawei.hvi.ability.util.invokestat;

public class InvokeStatConfig implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private long countDuring = 60000L;
    private int countLimit = 100;
    private long directReportDuring = 3600000L;
    private int directReportCount = 3;
    private int maxStackTraceLength = 2048;

    public long getCountDuring() { return countDuring; }
    public void setCountDuring(long countDuring) { this.countDuring = countDuring; }
    public int getCountLimit() { return countLimit; }
    public void setCountLimit(int countLimit) { this.countLimit = countLimit; }
    public long getDirectReportDuring() { return directReportDuring; }
    public void setDirectReportDuring(long directReportDuring) { this.directReportDuring = directReportDuring; }
    public int getDirectReportCount() { return directReportCount; }
    public void setDirectReportCount(int directReportCount) { this.directReportCount = directReportCount; }
    public int getMaxStackTraceLength() { return maxStackTraceLength; }
    public void setMaxStackTraceLength(int maxStackTraceLength) { this.maxStackTraceLength = maxStackTraceLength; }
}
