/*
 * Hooks the Looper message printer and turns each "begin" line (starting with '>') and "end" line
 * (starting with '<') into start and stop calls on registered ToggleState tracers. install adds
 * the printer once; dispatch updates ToggleState's shared timestamps and then walks currentTracer
 * and the tracer list. While countingEnabled is set, dispatch adds up its own cost and reports it
 * after a batch of calls.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Printer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 全局性方法追踪, 基于 Looper 消息的打印机制分发开始与结束事件
 */
public class MethodTrace {
    /**
     * Copy-on-write, so dispatch can iterate by index while tracers are added from another thread.
     */
    public static final CopyOnWriteArrayList<ToggleState> tracers = new CopyOnWriteArrayList<>();
    /**
     * On a begin line it starts before the list tracers, and on an end line it stops after them.
     */
    public static ToggleState currentTracer;
    public static volatile boolean installed;
    public static Printer printer;
    /**
     * 开启后统计分发耗时
     */
    public static volatile boolean countingEnabled = false;
    public static long totalCost = 0L;
    public static volatile CostListener costListener;
    public static int callCount = 0;

    /**
     * Only the first call installs; later calls return at once because of the installed flag.
     * Empty lines and lines starting with any other character are ignored.
     */
    public static void install() {
        if (installed) return;
        installed = true;
        printer = new Printer() {
            @Override
            public void println(String x) {
                if (TextUtils.isEmpty(x)) return;
                boolean isStart;
                if (x.charAt(0) == '>') {
                    isStart = true;
                } else if (x.charAt(0) == '<') {
                    isStart = false;
                } else {
                    return;
                }
                dispatch(isStart, x);
            }
        };
        LooperMessageMonitor.install();
        LooperMessageMonitor.addPrinter(printer);
    }

    public static void addTracer(ToggleState tracer) {
        synchronized (tracers) {
            tracers.add(tracer);
        }
    }

    /**
     * 这里只是一个很简单的分发模式, 如果遇到大耗时操作,或阻塞的情况, 会影响到所有任务
     */
    public static void dispatch(boolean isStart, String callInfo) {
        long start = System.nanoTime();
        // lastStart holds wall-clock nanoseconds turned into milliseconds; lastStop holds this
        // thread's CPU time in milliseconds.
        ToggleState.lastStart = start / 1000000L;
        ToggleState.lastStop = SystemClock.currentThreadTimeMillis();
        if (isStart) {
            if (currentTracer != null && currentTracer.isActive()) {//空判断
                currentTracer.start(callInfo);
            }
        }
        for (int i = 0; i < tracers.size(); i++) {
            ToggleState tracer = tracers.get(i);
            // The tracer's active flag keeps start and stop paired: an active tracer is started
            // only when not yet running and stopped only when running.
            if (tracer != null && tracer.isActive()) {
                boolean prev = tracer.active;
                if (isStart) {
                    if (!prev) {
                        tracer.start(callInfo);
                    }
                } else {
                    if (prev) {
                        tracer.stop(callInfo);
                    }
                }
            } else if (!isStart && tracer.active) {
                // A tracer that has become inactive but is still running is stopped on the next
                // end line with empty call info.
                tracer.stop("");
            }
        }
        if (!isStart) {
            if (currentTracer != null && currentTracer.isActive()) {//空判断
                currentTracer.stop("");
            }
        }
        if (countingEnabled) {
            totalCost += (System.nanoTime() - start);
            // The post-increment compares the old count, so the listener fires on the 1001st
            // counted call (old value 1000). Counting then resets and switches itself off until
            // re-enabled.
            if (callCount++ >= 1000) {
                if (costListener != null) {
                    costListener.onCost(totalCost);
                }
                callCount = 0;
                totalCost = 0L;
                countingEnabled = false;
            }
        }
    }

    public interface CostListener {
        void onCost(long time);
    }
}
