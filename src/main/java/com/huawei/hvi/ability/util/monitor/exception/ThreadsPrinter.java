/*
 * Writes a snapshot of the live threads to the Threads-log monitor log, one line per thread with
 * its id, name, group and, if asked, its stack. printThreads makes one dump, and
 * startPeriodMonitor sets up a timer that repeats it. Both are static synchronized methods, so
 * dumps started by different callers never interleave.
 */
package com.huawei.hvi.ability.util.monitor.exception;

import com.huawei.hvi.ability.component.log.ILog;
import com.huawei.hvi.ability.util.monitor.MonitorLogFactory;

import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/**
 * ThreadsPrinter.
 */
public class ThreadsPrinter {
    public static final String TAG = "ThreadsPrinter";

    public static ILog log = MonitorLogFactory.get("Threads-log");

    public static ExecutorService periodPrintService;

    public static int count = 0;

    public synchronized static void printThreads(boolean printThreadStack) {
        // The keys are the threads alive at this moment. Each stack is read again below, so it may
        // differ from the one in the map.
        Set<Thread> set = Thread.getAllStackTraces().keySet();
        log.info(TAG, "---- print thread start " + set.size() + "---- " + "\n");
        for (Thread th : set) {
            if (th == null) {
                continue;
            }

            ThreadGroup group = th.getThreadGroup();
            StringBuilder builder = null;
            if (printThreadStack) {
                builder = new StringBuilder("Stack: \n");
                StackTraceElement[] stackTraceElements = th.getStackTrace();
                if (stackTraceElements != null) {
                    for (StackTraceElement element : stackTraceElements) {
                        if (element == null) {
                            continue;
                        }
                        builder.append(element).append("\n");
                    }
                }
            }
            // A thread with no group, for example one that has terminated, logs null as its group.
            log.info(TAG, "\t" + th.getId() + " ThreadName: " + th.getName() + " ,Group: " + (group == null ? null : group
                    .getName()) + (builder == null ? "" : ", " + builder) + "\n");
        }
        log.info(TAG, "---- print thread end ---- \n");
    }

    public synchronized static void startPeriodMonitor(final boolean printThreadStack, final long period) {
        // Only the first call sets anything up; later calls do nothing, even when they pass other
        // arguments.
        if (periodPrintService == null) {
            periodPrintService = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    return new Thread(runnable, "periodPrintService#" + (count++));
                }
            });

            Future future = periodPrintService.submit(new Runnable() {
                @Override
                public void run() {
                    // A daemon Timer repeats the dump every period ms, starting at once, on its
                    // own thread, and does not keep the process alive. A period of zero or less
                    // makes scheduleAtFixedRate throw inside this task, and that failure stays in
                    // the Future.
                    new Timer(true).scheduleAtFixedRate(new TimerTask() {
                        @Override
                        public void run() {
                            ThreadsPrinter.printThreads(printThreadStack);
                        }
                    }, 0, period);
                }
            });

            // Lets the executor thread end after its single task; the Timer thread goes on
            // printing.
            periodPrintService.shutdown();

            log.info(TAG, "startPeriodMonitor: " + future);
        }
    }
}
