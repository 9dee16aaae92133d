/*
 * Forwards logger adapter calls to LogWriter.log, calling ApmDebug.checkState first on each call;
 * the two-argument form passes a null throwable.
 */
package unnamed;

public class LogAdapter2 extends ApmLogger.Adapter {
    @Override
    public void log(String level, String msg) {
        ApmDebug.checkState();
        LogWriter.log(level, msg, null);
    }

    @Override
    public void log(String level, String msg, Throwable exception) {
        ApmDebug.checkState();
        LogWriter.log(level, msg, exception);
    }
}
