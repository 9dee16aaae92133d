/*
 * Watches how often an interface is called and reports a stack trace when a rule's call limit is
 * exceeded. Each ReportConfig2 rule owns a sliding list of elapsedRealtime timestamps at the same
 * index in invokeTimes, and a call that pushes a list past the rule's countLimit triggers a report
 * and clears that list. That report opens a direct-report phase in directReportState, in which
 * further calls are reported at once without being counted until the rule's directReportDuring or
 * directReportCount runs out. All updates run under one static lock shared by every instance.
 */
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
 * InvokeFrequencyChecker
 */
public class InvokeFrequencyChecker
{
    public static final String TAG = "InvokeStatistician";

    public static final Object LOCK = new Object();

    /**
     * 记录一个接口的调用情况
     *
     * 针对每个防刷规则，对应一个记录，数据为其调用的时间序列。
     * 调用时间，是通过SystemClock.elapsedRealtime函数获取。
     * 返回的是系统开机后的真实时间。不受手机改时间的影响。
     *
     */
    public List<List<Long>> invokeTimes = new ArrayList<>();

    /**
     * 防刷规则
     */
    public List<ReportConfig2> configs;

    /**
     * Holds whole seconds between the oldest and newest call of the last exceeded rule. Direct
     * reports reuse this value in their message.
     */
    public int elapsedSeconds;

    /**
     * 具体上报时的状态信息
     */
    public ReportRecord directReportState;

    /**
     * 构造函数
     *
     * @param configs 防刷规则。
     */
    public InvokeFrequencyChecker(List<ReportConfig2> configs)
    {
        this.configs = configs;
        // Sorts the given list itself, so rules are checked from shortest countDuring to longest
        // and the caller's list order changes.
        Collections.sort(this.configs, new ConfigDurationComparator());
        // Creates one empty timestamp list per rule, matched to configs by index.
        for (int i = 0; i < this.configs.size(); i++)
        {
            List<Long> invokeTime = new LinkedList<>();
            invokeTimes.add(invokeTime);
        }
    }

    /**
     * 添加访问记录
     *
     * @param interfaceName          接口名
     * @param stackTraceReporter 实际上传调用记录的方法
     */
    public void addInvokeRecord(String interfaceName, StackTraceReporter stackTraceReporter)
    {
        if (StringUtils4.isEmpty(interfaceName))
        {
            AppLog2.i(TAG, "add Request Record, interface name is empty, ingore.");
            return;
        }

        //通过SystemClock.elapsedRealtime函数获取调用时间
        long invokeTime = SystemClock.elapsedRealtime();

        synchronized (LOCK)
        {
            // In the direct-report phase the call is reported without being added to any timestamp
            // list.
            if (tryDirectReport(invokeTime))
            {
                if (stackTraceReporter != null)
                {
                    String msg = buildStackTraceMessage(directReportState.getConfig());
                    stackTraceReporter.reportInvokeStackTrace(interfaceName, msg);
                }
                return;
            }

            // 将当前时间，加到invokeTimes中，同时将已经超出控制时间段的历史访问记录，删除。
            // 之后判断访问时间序列，是否已超过规则中的控制数量。
            for (int i = 0; i < configs.size(); i++)
            {
                List<Long> invokeTimeList = invokeTimes.get(i);
                ReportConfig2 reportConfig2 = configs.get(i);

                // 删除已超出时间段的访问
                while (invokeTimeList.size() > 0)
                {
                    // 最小的值
                    long invokeTimeMin = invokeTimeList.get(0);
                    // Drops timestamps older than countDuring; one that is exactly countDuring old
                    // is kept.
                    if (invokeTime - invokeTimeMin > reportConfig2.getCountDuring())
                    {
                        invokeTimeList.remove(0);
                    }
                    else
                    {
                        break;
                    }
                }

                // 加入此次访问时间
                invokeTimeList.add(invokeTime);

                // 如果时间序列过长，则进行上报
                if (invokeTimeList.size() > reportConfig2.getCountLimit())
                {
                    // 计算时间段长度
                    long invokeTimeMin = invokeTimeList.get(0);
                    // Example: countDuring 1000 and countLimit 3 with calls at 0, 200, 400 and 600
                    // ms gives four entries, which exceeds the limit. Then 600 - 0 = 600 ms gives
                    // elapsedSeconds 0, and 2500 ms would give 2.
                    long elapsedMillSeconds = invokeTime - invokeTimeMin;
                    this.elapsedSeconds = (int) (elapsedMillSeconds / 1000);

                    // 上报完毕后，删除此次规则下的访问记录
                    invokeTimeList.clear();

                    directReportState = new ReportRecord();
                    directReportState.setReportedNumber(0);
                    directReportState.setFirstReportTime(invokeTime);
                    directReportState.setConfig(reportConfig2);
                    //触发上报
                    if (stackTraceReporter != null)
                    {
                        String msg = buildStackTraceMessage(reportConfig2);
                        stackTraceReporter.reportInvokeStackTrace(interfaceName, msg);
                    }

                    // Returning here means later, longer rules do not record this call.
                    return;
                }
            }
        }

    }

    private String buildStackTraceMessage(ReportConfig2 reportConfig)
    {
        String trace = Log.getStackTraceString(new Throwable());

        int maxLength = reportConfig.getMaxStackTraceLength();

        String msg = reportConfig + ",time:" + this.elapsedSeconds + ",stackTrace:" + trace;

        // The whole message, rule text included, is cut to the rule's maxStackTraceLength.
        if (msg.length() > maxLength)
        {
            msg = msg.substring(0, maxLength);
        }

        return msg;
    }

    private boolean tryDirectReport(long invokeTime)
    {
        if (directReportState != null)
        {
            long firstReportTime = directReportState.getFirstReportTime();
            int alreadyReportedNum = directReportState.getReportedNumber();

            ReportConfig2 config = directReportState.getConfig();

            // Both the time since the first report and the number of direct reports must stay
            // below the rule's limits. Otherwise the phase ends and this call is counted normally.
            if (invokeTime - firstReportTime < config.getDirectReportDuring() && alreadyReportedNum < config.getDirectReportCount())
            {
                directReportState.setReportedNumber(alreadyReportedNum + 1);
                return true;
            }
            else
            {
                directReportState = null;
                return false;
            }
        }

        return false;
    }

    public static class ConfigDurationComparator implements Serializable, Comparator<ReportConfig2>
    {

        public static final long serialVersionUID = 4160958594018907936L;

        @Override
        public int compare(ReportConfig2 o1, ReportConfig2 o2)
        {
            // Orders rules by countDuring ascending.
            return (int) (o1.getCountDuring() - o2.getCountDuring());
        }
    }
}
