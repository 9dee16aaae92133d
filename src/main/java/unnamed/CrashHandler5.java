package unnamed;

import java.io.File;

/**
 * Callback notified about uncaught crashes.
 */
public interface CrashHandler5 {
    /**
     * Called with the details of a crash.
     */
    void onCrash(
            long timestampMillis,
            Thread thread,
            Throwable exception,
            String diagnosticMessage,
            File crashDirectory,
            String crashFilePath,
            boolean fatalError
    );

    /**
     * Returns whether the given throwable should be ignored.
     */
    boolean shouldIgnore(Throwable exception);
}
