/*
 * Recognises crashes that contain an OutOfMemoryError in their cause chain. For those it reports
 * thread names when the error message mentions pthread_create, and otherwise the destroyed
 * Activities still held by ActivityMonitor. canHandle and doHandle each search the chain on their
 * own.
 */
package com.huawei.hvi.ability.component.log.exception;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Set;

/**
 * OOM异常处理类
 */
public class OOMExceptionMonitor implements IExceptionMonitor {
    public static final String TAG = "OOMExceptionMonitor";

    public static final String PTHREAD_CREATE = "pthread_create";
    public static final int MAX_DEPTH = 10;

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public boolean canHandle(@NonNull Throwable throwableInfo) {
        return getOOMError(throwableInfo) != null;
    }

    @Override
    public String doHandle(@NonNull Throwable throwableInfo) {
        OutOfMemoryError oomError = getOOMError(throwableInfo);
        if (oomError != null) {
            String errorMsg = oomError.getMessage();
            // Messages containing pthread_create get the live thread names. Any other OOM,
            // including one with a null message, falls back to destroyed Activities.
            if (errorMsg != null && errorMsg.contains(PTHREAD_CREATE)) {
                return getThreads();
            }
        }
        return getDestroyedActivity();
    }

    @Nullable
    private OutOfMemoryError getOOMError(Throwable throwableInfo) {
        Throwable cursorThrowable = throwableInfo;
        int maxDepth = MAX_DEPTH;
        while (cursorThrowable != null && maxDepth > 0) {
            if (cursorThrowable instanceof OutOfMemoryError) {
                return (OutOfMemoryError) cursorThrowable;
            }
            cursorThrowable = cursorThrowable.getCause();
            maxDepth--;
        }
        return null;
    }

    private String getThreads() {
        // Names of all live threads, joined by commas with no spaces, as in "main,Signal Catcher".
        // The order follows set iteration and is not defined.
        Set<Thread> allThreadsSet = Thread.getAllStackTraces().keySet();
        StringBuilder threadBuilder = new StringBuilder();
        boolean isFirst = true;
        for (Thread item : allThreadsSet) {
            if (item == null) {
                continue;
            }
            if (!isFirst) {
                threadBuilder.append(",");
            }
            threadBuilder.append(item.getName());
            isFirst = false;
        }
        return threadBuilder.toString();
    }

    private String getDestroyedActivity() {
        return ActivityMonitor.getDestroyedActivity();
    }
}
