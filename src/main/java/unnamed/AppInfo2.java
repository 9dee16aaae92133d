/*
 * Holds the app credentials in shared static fields that init overwrites; until init runs they are
 * null.
 */
package unnamed;

public class AppInfo2 {
    public static String appId;
    public static String appKey;
    public static String appSecret;

    public static void init(String appId, String appKey, String appSecret) {
        AppInfo2.appId = appId;
        AppInfo2.appKey = appKey;
        AppInfo2.appSecret = appSecret;
    }
}
