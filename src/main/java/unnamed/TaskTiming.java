/*
 * Times a handed-off call. The creator records the method name, source thread and invoke time. The
 * executing side sets startExecuteTime and toThreadId when it begins. After the work,
 * recordInvokeDelay logs the waiting and running durations through AppLog. Times must be
 * SystemClock.elapsedRealtime milliseconds, because getRunDuration subtracts startExecuteTime from
 * that clock.
 */
package unnamed;

import android.os.SystemClock;

public class TaskTiming {

    public static final long SLOW_THRESHOLD_MS = 100;

    public String logTag;

    public Object extra;

    public String methodName;

    public long fromThreadId;

    public long toThreadId;

    public long startInvokeTime;

    public long startExecuteTime;

    /**
     * Leaves logTag and extra null.
     */
    public TaskTiming(String methodName, long fromThreadId, long startInvokeTime) {
        this(null, methodName, fromThreadId, startInvokeTime, null);
    }

    public TaskTiming(String logTag, String methodName, long fromThreadId, long startInvokeTime, Object extra) {
        this.logTag = logTag;
        this.methodName = methodName;
        this.fromThreadId = fromThreadId;
        this.startInvokeTime = startInvokeTime;
        this.extra = extra;
    }

    public long getFromThreadId() {
        return fromThreadId;
    }

    public String getLogTag() {
        return logTag;
    }

    public String getMethodName() {
        return methodName;
    }

    /**
     * Measures up to the present moment, so it is meaningful only once the work has ended. If
     * startExecuteTime was never set, it stays 0 and the result equals the whole clock value.
     */
    public long getRunDuration() {
        return SystemClock.elapsedRealtime() - startExecuteTime;
    }

    public long getStartExecuteTime() {
        return startExecuteTime;
    }

    public long getStartInvokeTime() {
        return startInvokeTime;
    }

    public long getToThreadId() {
        return toThreadId;
    }

    /**
     * Negative when startExecuteTime is still 0 or earlier than startInvokeTime.
     */
    public long getWaitingForRun() {
        return startExecuteTime - startInvokeTime;
    }

    /**
     * For example, invoke at 1000, execute at 1030 and a call at 1180 give 30 ms waiting and 150
     * ms running. That run is above SLOW_THRESHOLD_MS, so it logs a warning, while a run of
     * exactly 100 ms stays at debug.
     */
    public void recordInvokeDelay() {
        long waiting = getWaitingForRun();
        long run = getRunDuration();
        if (run > SLOW_THRESHOLD_MS) {
            AppLog.warn(logTag, "Invoke " + methodName + " from " + fromThreadId + " to " + toThreadId + " waiting " +
                    waiting + "ms for execute! and execute cost " + run + "ms", extra);
        } else {
            AppLog.debug(logTag, "Invoke " + methodName + " from " + fromThreadId + " to " + toThreadId + " waiting " +
                    waiting + "ms for execute! and execute cost " + run + "ms", extra);
        }

    }

    public void setFromThreadId(long fromThreadId) {
        this.fromThreadId = fromThreadId;
    }

    public void setLogTag(String logTag) {
        this.logTag = logTag;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public void setStartExecuteTime(long startExecuteTime) {
        this.startExecuteTime = startExecuteTime;
    }

    public void setStartInvokeTime(long startInvokeTime) {
        this.startInvokeTime = startInvokeTime;
    }

    public void setToThreadId(long toThreadId) {
        this.toThreadId = toThreadId;
    }

}
