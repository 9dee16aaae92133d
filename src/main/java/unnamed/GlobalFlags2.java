package unnamed;

/**
 * Process-wide static flags, set through the setters below.
 */
public class GlobalFlags2 {
    public static boolean sEnableLog;

    public static boolean sSilent;

    public static boolean VERBOSE;

    /**
     * Sets enable log.
     *
     * @param enableLog the enable log
     */
    public static void setEnableLog(boolean enableLog) {
        sEnableLog = enableLog;
    }

    /**
     * Is loggable.
     *
     * @return the boolean
     */
    public static boolean isLoggable() {
        return LogDispatcher.getInstance().isTimedOut();
    }

    /**
     * Sets silent.
     *
     * @param silent the silent
     */
    public static void setSilent(boolean silent) {
        sSilent = silent;
    }

    /**
     * Whether the crash SDK has been initialized (GlobalFlags.initialized).
     */
    public static boolean isReady() {
        return GlobalFlags.initialized;
    }
}
