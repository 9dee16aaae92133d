// Stand-in for the HVI ability SDK interface IExceptionMonitor (util.monitor package): a handler that the uncaught
// exception handler of ExceptionMonitor asks about each crash and lets handle the ones it recognises.
package com.huawei.hvi.ability.util.monitor.exception;

public interface IExceptionMonitor {
    boolean canHandle(Thread thread, Throwable exception);

    void doHandle(Thread thread, Throwable exception);
}
