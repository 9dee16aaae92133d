/*
 * Exposes one shared EnsureReporter through a static field and getter, and forwards each report
 * call to it.
 */
package unnamed;

public class ErrorReporter2 {
    public static EnsureReporter reporter = new EnsureReporter();

    public static EnsureReporter getReporter() {
        return reporter;
    }

    public static void report(Throwable throwable, String msg) {
        reporter.reportThrowable(throwable, msg);
    }
}
