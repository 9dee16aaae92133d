/*
 * Single-method contract taking a tag and a stack-trace string to report.
 */
package unnamed;

public interface StackTraceReporter {
    void reportInvokeStackTrace(String tag, String trace);
}
