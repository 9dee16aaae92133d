/*
 * Measures a call handed from one thread to another. The constructor records when the call was
 * issued, and the caller then sets the target thread id and the moment execution began.
 * recordInvokeDelay then logs the waiting time and the run time. The log goes to warn when either
 * part exceeds 100 ms, otherwise to debug.
 */
package unnamed;

import android.os.SystemClock;

/**
 * 记录方法跨线程调用耗时的对象
 *
 */
public class InvokeTiming {
    // 起始线程的Id
    public long fromThreadId;
    // 阈值=100ms
    public static final long SLOW_INVOKE_THRESHOLD_MS = 100L;
    // 成员变量: 日志Tag
    public String logTag;
    // 方法名
    public String methodName;
    // 转到的线程ID
    public long toThreadId;
    // 开始调用时间,start-invoke-time=未执行时间
    public long startInvokeTime;
    // 开始执行时间
    public long startExecuteTime;

    public InvokeTiming(String logTag, String methodName, long fromThreadId, long start) {
        this.logTag = logTag;
        this.methodName = methodName;
        this.fromThreadId = fromThreadId;
        // start and the later startExecuteTime should both come from SystemClock.elapsedRealtime,
        // since getRunDuration subtracts startExecuteTime from that clock.
        this.startInvokeTime = start;
    }

    /**
     * Leaves logTag null; set it with setLogTag if the log should carry a tag.
     */
    public InvokeTiming(String methodName, long fromThreadId, long start) {
        this.methodName = methodName;
        this.fromThreadId = fromThreadId;
        this.startInvokeTime = start;
    }

    public long getWaitingForRun() {
        return this.startExecuteTime - this.startInvokeTime;
    }

    public long getRunDuration() {
        // Measured up to the moment of the call, so recordInvokeDelay belongs right after the work
        // finishes.
        return SystemClock.elapsedRealtime() - this.startExecuteTime;
    }

    public void recordInvokeDelay() {
        long preDelay = this.getWaitingForRun(); // 执行前耗时
        long runTime = this.getRunDuration(); // 执行耗时
        String infoPre = "Invoke " + this.methodName + " from " + this.fromThreadId + " to " + this.toThreadId + " waiting "; // 前缀
        String infoSuf = "ms for execute! and execute cost "; // 后缀
        String info = infoPre + preDelay + infoSuf + runTime + "ms";
        // 如果preDelay和runTime任意一个超过阈值就打warn日志
        if (SLOW_INVOKE_THRESHOLD_MS < preDelay || SLOW_INVOKE_THRESHOLD_MS < runTime) {
            AppLog2.w(this.logTag, info);
        } else {
            AppLog2.d(this.logTag, info);
        }
    }

    public String getLogTag() {
        return logTag;
    }

    public void setLogTag(String logTag) {
        this.logTag = logTag;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public long getFromThreadId() {
        return fromThreadId;
    }

    public void setFromThreadId(long fromThreadId) {
        this.fromThreadId = fromThreadId;
    }

    public long getToThreadId() {
        return toThreadId;
    }

    public void setToThreadId(long toThreadId) {
        this.toThreadId = toThreadId;
    }

    public long getStartInvokeTime() {
        return startInvokeTime;
    }

    public void setStartInvokeTime(long startInvokeTime) {
        this.startInvokeTime = startInvokeTime;
    }

    public long getStartExecuteTime() {
        return startExecuteTime;
    }

    public void setStartExecuteTime(long startExecuteTime) {
        this.startExecuteTime = startExecuteTime;
    }

}
