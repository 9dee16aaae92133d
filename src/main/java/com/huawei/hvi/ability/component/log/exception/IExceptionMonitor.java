package com.huawei.hvi.ability.component.log.exception;

import androidx.annotation.NonNull;

/**
 * Exception handle interface
 */
public interface IExceptionMonitor {

    /**
     * The name of ExceptionMonitor
     *
     * @return name
     */
    String getName();

    /**
     * Determine whether can handle the exception
     *
     * @param throwableInfo exception info
     * @return true/false
     */
    boolean canHandle(@NonNull Throwable throwableInfo);

    /**
     * Do handle the exception
     *
     * @param throwableInfo exception info
     * @return extension info
     */
    String doHandle(@NonNull Throwable throwableInfo);
}
