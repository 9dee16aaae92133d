/*
 * Central list of analytics and log event names, held as public static strings that reporting code
 * reads by name. Every field except failedSilent is non-final, so any code in the process can
 * reassign one, and later readers then see the new value.
 */
package unnamed;

public class AnalyticsEventNames {
    public static String topic = "topic";
    /**
     * Names under the android.ireader prefix; userBehaviorV2 is a separate name next to
     * userBehavior, and both stay available.
     */
    public static String userStatic = "android.ireader.user.static";
    public static String userBehavior = "android.ireader.user.behavior";
    public static String userBehaviorV2 = "android.ireader.user.behaviorv2";
    public static String exception = "android.ireader.exception";
    public static String userFeedback = "android.ireader.user.feedback";//用户反馈
    public static String networkingException = "android.ireader.networking.exception";
    /**
     * This pair uses the treader prefix instead of the ireader prefix used by the names around it.
     */
    public static String treaderUserBehavior = "android.treader.user.behavior";
    public static String treaderException = "android.treader.exception";
    public static String clickLog = "android.ireader.clicklog ";
    public static String localTxtUpload = "android.ireader.localtxt.upload";
    public static String realtimeEvent = "android.ireader.realtime.event";
    /**
     * These names have no android prefix. userClick/userClickNrt and userShownRt/userShown are
     * pairs that differ only by suffix.
     */
    public static String userClick = "ireader.user.click";
    public static String userClickNrt = "ireader.user.clicknrt";
    public static String userShownRt = "ireader.user.shown.rt";
    public static String userShown = "ireader.user.shown";
    public static String investSyncRt = "invest.sync.rt";
    public static String userAllApps = "ireader.user.allapps";
    public static String userClientData ="android.ireader.user.clientdata";
    /**
     * 用户阅读体验事件
     */
    public static String userExperience = "android.ireader.user.experience";


    public static String failed = "android.ireader.failed";
    public final static String failedSilent = "android.ireader.failed.slient";

    /**
     * 阅读党事件上报
     */
    public static String readingPartyPlay ="app.reading_party.play";

    public static String launch = "v6.php.launch";

    /** Network request reports (PluginRely.netEvent): real-time and queued. */
    public static String REALTIME_NET_EVENT = "ireader.net.event.rt";
    public static String NET_EVENT = "ireader.net.event";

}
