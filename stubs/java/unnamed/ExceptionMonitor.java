// Stand-in for the ByteDance APM SDK's ExceptionMonitor (its name is cut to the unnamed package where the app uses
// it): reports a caught exception under a tag to the APM, which is not present here, so the exception is only
// written to the debug log.
package unnamed;

public final class ExceptionMonitor {
    private ExceptionMonitor() {
    }

    /** Reports a caught exception under a tag. */
    public interface Reporter {
        void report(Throwable throwable, String tag);
    }

    public static final class Holder {
        public static final Reporter reporter = new Reporter() {
            @Override
            public void report(Throwable throwable, String tag) {
                DebugLog.logMessageWithThrowable(tag, throwable);
            }
        };

        private Holder() {
        }
    }
}
