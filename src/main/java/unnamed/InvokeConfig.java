package unnamed;

/**
 * One rule of the call-frequency statistics: more than countLimit calls within countDuring ms trip it;
 * afterwards calls are reported directly for directReportDuring ms, at most directReportCount times, with a
 * stack trace cut to maxStackTraceLength characters. ReportConfig2 under the name that InvokeStatistician and
 * InvokeStatManager2 use; its text, which their reports carry, names every value.
 */
public class InvokeConfig extends ReportConfig2 {
    @Override
    public String toString() {
        return "InvokeConfig{countDuring=" + countDuring + ", countLimit=" + countLimit + ", directReportDuring="
                + directReportDuring + ", directReportCount=" + directReportCount + ", maxStackTraceLength="
                + maxStackTraceLength + "}";
    }
}
