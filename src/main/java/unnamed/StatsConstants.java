/*
 * Constants for statistics reporting: a log tag, three key names and two version numbers, all
 * public, static and final as interface fields.
 */
package unnamed;

public interface StatsConstants {
    public static final String statsTag = "HVI_STATS";
    public static final String projectIdKey = "projectID";
    public static final String serviceIdKey = "serviceID";
    public static final String uuidKey = "uuid";
    public static final int versionOne = 1;
    public static final int versionZero = 0;
}
