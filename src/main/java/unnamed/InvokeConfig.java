package unnamed;

/**
 * One rule of the call-frequency statistics: more than countLimit calls within countDuring ms trip it; afterwards calls are reported directly for directReportDuring ms, at most directReportCount times, with a stack trace cut to maxStackTraceLength characters.
 */
public class InvokeConfig {
    public long countDuring;
    public int countLimit;
    public long directReportDuring;
    public int directReportCount;
    public int maxStackTraceLength;

    public long getCountDuring() {
        return countDuring;
    }

    public void setCountDuring(long countDuring) {
        this.countDuring = countDuring;
    }

    public int getCountLimit() {
        return countLimit;
    }

    public void setCountLimit(int countLimit) {
        this.countLimit = countLimit;
    }

    public long getDirectReportDuring() {
        return directReportDuring;
    }

    public void setDirectReportDuring(long directReportDuring) {
        this.directReportDuring = directReportDuring;
    }

    public int getDirectReportCount() {
        return directReportCount;
    }

    public void setDirectReportCount(int directReportCount) {
        this.directReportCount = directReportCount;
    }

    public int getMaxStackTraceLength() {
        return maxStackTraceLength;
    }

    public void setMaxStackTraceLength(int maxStackTraceLength) {
        this.maxStackTraceLength = maxStackTraceLength;
    }

    @Override
    public String toString() {
        return "InvokeConfig{countDuring=" + countDuring + ", countLimit=" + countLimit + ", directReportDuring="
                + directReportDuring + ", directReportCount=" + directReportCount + ", maxStackTraceLength="
                + maxStackTraceLength + "}";
    }
}
