package unnamed;

import android.os.SystemClock;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * <p>InvokeStatistician<p>
 * statistician for invoke statistics with stack trace.
 */
public class InvokeStatistician {
    public static final String TAG = "InvokeStatistician";
    /**
     * This lock is static, so all instances share it and serialize against each other.
     */
    public static final Object LOCK = new Object();

    public List<InvokeConfig> configs;
    public List<List<Long>> invokeTimes = new ArrayList<>();
    public int lastIntervalSeconds;
    public ReportInfo throttleState;

    /**
     * The caller's list is sorted in place by ascending countDuring, so shorter windows are
     * checked first. invokeTimes is index-aligned with configs.
     */
    public InvokeStatistician(List<InvokeConfig> invokeConfigs) {
        configs = invokeConfigs;
        Collections.sort(configs, new CountDuringComparator());
        for (int i = 0; i < configs.size(); i++) {
            invokeTimes.add(new LinkedList<Long>());
        }
    }

    private String buildRecordMessage(InvokeConfig config) {
        // The stack trace is captured here, so it shows the caller of addInvokeRecord. The message
        // is cut to maxStackTraceLength characters.
        String stackTrace = Log.getStackTraceString(new Throwable());

        int maxLength = config.getMaxStackTraceLength();
        String traceInfo = config + ",time:" + lastIntervalSeconds + ",stackTrace:" + stackTrace;
        if (traceInfo.length() > maxLength) {
            return traceInfo.substring(0, maxLength);
        }
        return traceInfo;
    }

    /**
     * After a limit trips, later calls are reported directly while both rules hold: fewer than
     * directReportDuring ms have passed since the first report, and fewer than directReportCount
     * direct reports were made. With count 3, three calls report directly, and the fourth clears
     * the state so counting resumes.
     */
    private boolean tryDirectReport(long curTime) {
        if (throttleState != null) {
            long firstReportTime = throttleState.getFirstReportTime();
            int reportedNumber = throttleState.getReportedNumber();
            InvokeConfig config = throttleState.getConfig();
            if (curTime - firstReportTime < config.getDirectReportDuring()
                    && reportedNumber < config.getDirectReportCount()) {
                throttleState.setReportedNumber(reportedNumber + 1);
                return true;
            } else {
                throttleState = null;
            }
        }
        return false;
    }

    public void addInvokeRecord(String tag, StackTraceReporter2 stackTraceReporter) {
        if (StringUtils.isEmpty(tag)) {
            return;
        }
        // elapsedRealtime is in ms and is unaffected by wall-clock changes.
        long tickTime = SystemClock.elapsedRealtime();
        synchronized (LOCK) {
            if (tryDirectReport(tickTime)) {
                if (stackTraceReporter != null) {
                    if (throttleState == null) {
                        return;
                    }
                    stackTraceReporter.reportInvokeStackTrace(tag, buildRecordMessage(throttleState.getConfig()));
                }
                return;
            }
            for (int i = 0; i < configs.size(); i++) {
                List<Long> invokeTimeList = invokeTimes.get(i);
                InvokeConfig config = configs.get(i);

                // This keeps a sliding window by dropping timestamps more than countDuring ms
                // older than now.
                while (invokeTimeList.size() > 0
                        && (tickTime - invokeTimeList.get(0) > config.getCountDuring())) {
                    invokeTimeList.remove(0);
                }
                invokeTimeList.add(tickTime);
                // More than countLimit calls in the window trips the config. With limit 10, the
                // 11th call reports. The span from the oldest kept call is stored in whole
                // seconds, e.g. 4500 ms gives 4.
                if (invokeTimeList.size() > config.getCountLimit()) {
                    lastIntervalSeconds = (int) ((tickTime - invokeTimeList.get(0)) / 1000);
                    invokeTimeList.clear();
                    throttleState = new ReportInfo();
                    throttleState.setReportedNumber(0);
                    throttleState.setFirstReportTime(tickTime);
                    throttleState.setConfig(config);

                    if (stackTraceReporter != null) {
                        String msg = buildRecordMessage(config);
                        stackTraceReporter.reportInvokeStackTrace(tag, msg);
                    }
                    // Only the first tripped config reports. Lists after it do not record this
                    // call.
                    break;
                }
            }
        }

    }

    /**
     * Comparator
     */
    public static class CountDuringComparator implements Comparator<InvokeConfig>, Serializable {
        public static final long serialVersionUID = 4160958594018907936L;

        public CountDuringComparator() {
        }

        @Override
        public int compare(InvokeConfig o1, InvokeConfig o2) {
            // The difference is cast to int, so countDuring values must differ by no more than the
            // int range.
            return (int)(o1.getCountDuring() - o2.getCountDuring());
        }
    }
}
