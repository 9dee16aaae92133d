/*
 * Counts calls to addInvokeRecord inside sliding time windows, whatever the interface name, and
 * when the calls in a window exceed its limit, hands a report string with the current stack trace
 * to the listener. Each InvokeStatConfig has a timestamp list at the same index. Once a limit is
 * exceeded, a direct-report phase follows: further calls are reported at once, without being
 * counted, until that phase runs out of time or count. All state changes run under the static
 * LOCK.
 */
package com.huawei.hvi.ability.util.invokestat;

import android.os.SystemClock;
import android.util.Log;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * Utility for invoke statistician.
 *  By configuration, Interface which invoke count overlimit, can report stacktrace directly.
 */
public class InvokeStatistician {
    public static final String TAG = "InvokeStatistician";
    /**
     * Static, so every instance of the class waits on this one lock, not only on its own state.
     */
    public static final Object LOCK = new Object();

    public List<InvokeStatConfig> invokeCountConfigList;
    /**
     * One timestamp list per config, at the same index as in invokeCountConfigList after sorting;
     * the oldest timestamp sits at index 0.
     */
    public List<List<Long>> allInvokeTimeList = new ArrayList<List<Long>>();

    /**
     * Seconds covered by the window that last went over its limit; every report in the direct
     * phase that follows uses it again.
     */
    public int triggerReportTime;
    public DirectReportInfo directReportInfo;

    public InvokeStatistician(List<InvokeStatConfig> invokeStatConfigs) {
        this.invokeCountConfigList = invokeStatConfigs;
        // Sorts the caller's list in place by countDuring, shortest window first, before the
        // timestamp lists are built, so their indexes line up.
        Collections.sort(invokeCountConfigList, new InvokeConfigComparator());

        for (int i = 0; i < invokeCountConfigList.size(); i++) {
            LinkedList<Long> list = new LinkedList<Long>();
            allInvokeTimeList.add(list);
        }
    }

    /**
     * add invoke record, and report invoke information if needed.
     *
     * @param interfaceName interface name
     * @param invokeStatListener for return invoke report information, if overlimited
     */
    public void addInvokeRecord(String interfaceName, InvokeStatListener invokeStatListener) {
        if (StringUtils.isEmpty(interfaceName)) {
            Logger.i(TAG, "add Request Record, interface name is empty, ingore.");
            return;
        }

        // Milliseconds since boot, counting through sleep and unaffected by wall-clock changes.
        long currentTime = SystemClock.elapsedRealtime();
        synchronized (LOCK) {
            // During a direct-report phase the call is reported straight away and not recorded in
            // any window.
            if (isDirectReport(currentTime)) {
                if (invokeStatListener != null) {
                    invokeStatListener.reportInvokeStackTrace(interfaceName, getReportInfo(directReportInfo.getConfig()));
                }

                return;
            }

            for (int i = 0; i < invokeCountConfigList.size(); i++) {
                List<Long> invokeTimeList = allInvokeTimeList.get(i);
                InvokeStatConfig config = invokeCountConfigList.get(i);

                // check whether timestamp exceed, in ms
                while (invokeTimeList.size() > 0 && (currentTime - invokeTimeList.get(0)) > config.getCountDuring()) {
                    invokeTimeList.remove(0);
                }

                invokeTimeList.add(currentTime);

                // A report fires only when the count goes above countLimit. Example: countDuring
                // 10000 and countLimit 3, with calls at 0, 2000, 4000 and 6000 ms: nothing is
                // evicted, the list reaches 4 entries, and triggerReportTime = (6000 - 0) / 1000 =
                // 6. Returning here means longer windows later in the list never receive this
                // timestamp.
                if (invokeTimeList.size() > config.getCountLimit()) {
                    // need report, means during Duration: config.getCountDuring(), at lease config.getCountLimit() times invoke
                    triggerReportTime = (int) ((currentTime - invokeTimeList.get(0)) / 1000);
                    invokeTimeList.clear();
                    directReportInfo = new DirectReportInfo();
                    directReportInfo.setReportedNumber(0);
                    directReportInfo.setFirstReportTime(currentTime);
                    directReportInfo.setConfig(config);

                    if (invokeStatListener != null) {
                        invokeStatListener.reportInvokeStackTrace(interfaceName, getReportInfo(config));
                    }

                    return;
                }
            }
        }
    }

    // ---------------------------- PRIVATE METHOD ----------------------------- //

    private boolean isDirectReport(long now) {
        if (directReportInfo != null) {
            long firstTime = directReportInfo.getFirstReportTime();
            int reportedNumber = directReportInfo.getReportedNumber();
            InvokeStatConfig config = directReportInfo.getConfig();

            // check time out and count out
            if (now - firstTime < config.getDirectReportDuring() && reportedNumber < config.getDirectReportCount()) {
                // Counted before the report is made. With directReportCount 2, the two calls after
                // the trigger are reported directly, and the third ends the phase and goes back to
                // window counting.
                reportedNumber++;
                directReportInfo.setReportedNumber(reportedNumber);
                return true;
            }

            // The phase has ended by time or by count, so the next call returns to window
            // counting.
            directReportInfo = null;
        }

        return false;
    }

    private String getReportInfo(InvokeStatConfig config) {
        // A fresh Throwable captures the stack at this point, which includes the caller of
        // addInvokeRecord.
        String stackTra = Log.getStackTraceString(new Throwable());
        int maxLength = config.getMaxStackTraceLength();

        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append(config);
        strBuilder.append(",time:" + triggerReportTime);
        strBuilder.append(",stackTrace:" + stackTra);

        String reportInfo = strBuilder.toString();
        // Cuts the whole string, including the config text and the time as well as the stack, to
        // maxStackTraceLength characters.
        if (reportInfo.length() > maxLength) {
            reportInfo = reportInfo.substring(0, maxLength);
        }

        return reportInfo;
    }

    public static class InvokeConfigComparator implements Comparator<InvokeStatConfig>, Serializable {
        public static final long serialVersionUID = 4160958594018907936L;

        private InvokeConfigComparator() {
        }

        @Override
        public int compare(InvokeStatConfig config1, InvokeStatConfig config2) {
            // Orders configs by countDuring, ascending; the difference is narrowed to int to give
            // the sign.
            return (int) (config1.getCountDuring() - config2.getCountDuring());
        }
    }
}
