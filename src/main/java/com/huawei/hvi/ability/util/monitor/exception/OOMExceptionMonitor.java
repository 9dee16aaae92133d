/*
 * Reacts only to OutOfMemoryError. It logs every live thread when the error message mentions
 * pthread_create, with full stacks only when Logger.isDebuggable() is true.
 */
package com.huawei.hvi.ability.util.monitor.exception;

import com.huawei.hvi.ability.component.log.Logger;

/**
 * OOMExceptionMonitor.
 */
public class OOMExceptionMonitor implements IExceptionMonitor {
    public static final String PTHREAD_CREATE = "pthread_create";

    @Override
    public boolean canHandle(Thread thread, Throwable exception) {
        // Every other throwable, including other Errors, is left to the chained handler.
        return exception instanceof OutOfMemoryError;
    }

    @Override
    public void doHandle(Thread thread, Throwable exception) {
        if (exception != null && exception.getMessage() != null && exception.getMessage().contains(
                PTHREAD_CREATE)) {
            ThreadsPrinter.printThreads(Logger.isDebuggable());
        }
    }
}
