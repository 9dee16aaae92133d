/*
 * Shared playback constants: file suffixes, string keys, and request-type codes 0 to 3 that go
 * with KEY_REQ_TYPE.
 */
package unnamed;

public class PlayerConstants {
    public static final String SUFFIX_ABK = ".abk";
    public static final String SUFFIX_TOKEN = ".token";
    public static final String SUFFIX_ONLINE = ".online";
    public static final String KEY_ALBUM_ID = "albumId";
    /**
     * 音频ID
     */
    public static final String KEY_AUDIO_ID = "audioId";
    public static final String KEY_IS_PLAY = "isPlay";
    /**
     * 音频ID 集合
     */
    public static final String KEY_DOWNLOAD_ID_LIST = "downloadIdList";
    /**
     * 请求类型
     */
    public static final String KEY_REQ_TYPE = "reqType";
    public static final String KEY_FIRST_CAN_PLAY = "firstCanPlay";
    public static final String KEY_PLAY_NET_FAST = "play_net_fast";
    public static final String KEY_NO_NEED_SET_PLAY_LIST = "noNeedSetPlayList";
    public static final String KEY_FROM_PENDING_INTENT = "isFromPendingIntent";
    public static final String KEY_ORIGIN = "origin";
    public static final String KEY_BROWSER_FROM_PAGE = "browser_from_page";
    public static final int REQ_TYPE_FIRST = 1;
    public static final int REQ_TYPE_SECOND = 2;
    public static final int REQ_TYPE_THIRD = 3;
    public static final int REQ_TYPE_NONE = 0;
    /**
     * These static fields are writable by any caller and have no locking of their own. The
     * synchronized consumptionTime method does not read them.
     */
    public static long lastStartTime;
    public static long lastEndTime;
    public static String pendingSource;

    /**
     * Always returns 0 for any source, including null. Its synchronization only makes callers wait
     * for each other.
     */
    public static synchronized long consumptionTime(String source) {
        return 0;
    }
}
