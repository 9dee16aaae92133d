package unnamed;

/**
 * The crash report side of the log component: what a crash log configuration gives
 * (CrashReportConfig; CrashHandler3 writes the reports with it).
 */
public final class CrashReporter {
    private CrashReporter() {
    }

    /** Size limits of the crash log files. */
    public interface LogConfig {
        int getMaxFileSize();

        int getMaxBackupIndex();
    }
}
