package unnamed;

/**
 * Page lifecycle facts that the activity tracker records and the launch report reads.
 */
public class ActivityStateStore {
    public static boolean restoredFromState;
    public static boolean justCreated;
    public static boolean hasPaused;
    public static String lastStartedActivity;
    public static String lastPausedActivity;
    public static boolean pendingLaunchReport;
    public static String launchPageKey;
    public static String resumePageKey;
    public static boolean warmLaunch;
    public static boolean launchReportSuppressed;

    public static void setRestoredFromState(boolean restored) {
        restoredFromState = restored;
    }

    public static void setJustCreated(boolean created) {
        justCreated = created;
    }

    public static void setHasPaused(boolean paused) {
        hasPaused = paused;
    }
}
