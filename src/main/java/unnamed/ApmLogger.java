package unnamed;

/**
 * The APM part's log: each line goes to the adapter, LogAdapter2 (the log's writer) unless another is set.
 */
public class ApmLogger {
    public static volatile Adapter adapter = new LogAdapter2();

    public static void log(String tag, String msg) {
        Adapter current = adapter;
        if (current != null) {
            current.log(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        Adapter current = adapter;
        if (current != null) {
            current.log(tag, msg, null);
        }
    }

    /**
     * Writes the APM part's log lines.
     */
    public abstract static class Adapter {
        public abstract void log(String tag, String msg);

        public abstract void log(String tag, String msg, Throwable exception);
    }
}
