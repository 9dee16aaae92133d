package unnamed;

/**
 * The bookstore channels of the user as stored and synced: My, More, activity and custom channels
 * (each a JSON array of Channel), the server's navigation order (JSON array of ids), the preferred
 * channel key and the update times (seconds).
 */
public class ChannelListBean {
    public String myJson = "[]";
    public String moreJson = "[]";
    public String activityJson = "[]";
    public String customJson = "[]";
    /** Ids in the server's navigation order. */
    public String navList = "[]";
    public String preferenceKey = "";
    /** When the user's list last changed. */
    public long updateTime;
    /** The update time the server gave with this list. */
    public long serverTime;
    /** Ids of the My channels, as uploaded. */
    public String channelIdJson = "[]";
    /** Activity channels that now sit in More. */
    public String moreActivityChannelJson = "[]";
}
