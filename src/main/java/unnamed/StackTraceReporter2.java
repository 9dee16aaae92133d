package unnamed;

/**
 * Callback that receives a class name and a stack trace as plain text.
 */
public interface StackTraceReporter2 {

    /**
     * Reports a stack trace for the given class.
     *
     * @param className   The class name.
     * @param stacktrace  The stack trace.
     */
    void reportInvokeStackTrace(String className, String stacktrace);
}
