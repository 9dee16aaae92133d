/*
 * Installs, once, a default uncaught-exception handler. It first lets each registered
 * IExceptionMonitor whose canHandle accepts the thread and throwable act on it, in list order. It
 * then passes the throwable on to the handler that was the default before.
 */
package com.huawei.hvi.ability.util.monitor.exception;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.log.Logger;

import java.util.Arrays;
import java.util.List;

/**
 * ExceptionMonitor.
 */
public class ExceptionMonitor {
    public static final String TAG = "ExceptionMonitor";

    public static boolean hasInit;

    @NonNull
    public static final List<IExceptionMonitor> EXCEPTION_MONITORS = Arrays.asList(new OOMExceptionMonitor());

    public static void init() {
        Logger.i(TAG, "init: " + hasInit);
        // hasInit makes repeated calls keep the first installed handler, so the handler never
        // chains to itself.
        if (!hasInit) {
            hasInit = true;
            doInit();
        }
    }

    public static void doInit() {
        Thread.setDefaultUncaughtExceptionHandler(new MonitorHandler());
    }

    public static class MonitorHandler implements Thread.UncaughtExceptionHandler {
        public Thread.UncaughtExceptionHandler handler;

        private MonitorHandler() {
            // Captured at construction, so this is the default in effect just before doInit
            // replaces it; it may be null, and then nothing runs after the monitors.
            handler = Thread.getDefaultUncaughtExceptionHandler();
        }

        @Override
        public void uncaughtException(Thread thread, Throwable exception) {
            Logger.i(TAG, "uncaughtException Found");
            for (IExceptionMonitor handler : EXCEPTION_MONITORS) {
                if (handler != null && handler.canHandle(thread, exception)) {
                    handler.doHandle(thread, exception);
                }
            }

            if (handler != null) {
                Logger.i(TAG, "main handler continue to handle");
                handler.uncaughtException(thread, exception);
            }
        }
    }
}
