package unnamed;

/**
 * stats modules config
 */
public class StatsConfig {
    /**
     * All settings are process-wide statics with no defaults except the tag fallback in
     * getStatTAG.
     */
    public static String statTag;
    public static String appId;
    /**
     * This is only a flag. getPackageName returns packageName whatever its value, so callers read
     * the two together.
     */
    public static boolean otherPackageName;
    public static String packageName;
    /**
     * Null means no filtering, and every event may be reported.
     */
    public static ReportChecker reportChecker;

    /**
     * set event detect listener
     *
     * @param reportChecker Is of type ReportChecker
     */
    public static void setStatsReportSwitch(ReportChecker reportChecker) {
        StatsConfig.reportChecker = reportChecker;
    }

    /**
     * event need switch  or not
     *
     * @param eventId the id of event
     * @return if event should be reported ,return true , else ,return false
     */
    public static boolean canReport(String eventId) {
        // When a checker is set, it alone decides for each event id.
        return (reportChecker == null) || reportChecker.canReport(eventId);
    }

    /**
     * Get the Tag value of the statistics item.
     * Returns "HiMovie_Identifier_Tag" when no tag is set.
     *
     * @return stats tag value
     */
    public static String getStatTAG() {
        if (StringUtils.isEmpty(statTag)) {
            return "HiMovie_Identifier_Tag";
        }
        return statTag;
    }

    /**
     * Set the Tag value of the statistics item.
     *
     * @param statTAG The target value that needs to be set
     */
    public static void setStatTAG(String statTAG) {
        StatsConfig.statTag = statTAG;
    }

    /**
     * Get the App Id value which the statistics item need.
     *
     * @return App Id value
     */
    public static String getAppId() {
        // Returns null until setAppId is called.
        return appId;
    }

    /**
     * Set the App Id value which the statistics item need.
     *
     * @param appId The target value of App Id that needs to be set
     */
    public static void setAppId(String appId) {
        StatsConfig.appId = appId;
    }

    /**
     * Whether the item counted by statistics is in the different package scenario.
     *
     * @return True if different package scenario，else false
     */
    public static boolean isOtherPackageName() {
        return otherPackageName;
    }

    /**
     * Set this item of statistics is in the different package scenario or not.
     *
     * @param otherPackageName true if in the different package scenario
     * @see StatsConfig#packageName
     */
    public static void setOtherPackageName(boolean otherPackageName) {
        StatsConfig.otherPackageName = otherPackageName;
    }

    /**
     * Get the package name value, that will be report by statistics.
     *
     * @return the package name value
     */
    public static String getPackageName() {
        return packageName;
    }

    /**
     * Set the package name value reported by statistics.
     *
     * @param packageName the package name value that will be reported by statistics
     * @see StatsConfig#otherPackageName
     */
    public static void setPackageName(String packageName) {
        StatsConfig.packageName = packageName;
    }

    /**
     * Decides whether an event may be reported.
     */
    public interface ReportChecker {
        public boolean canReport(String eventId);
    }

}
