/*
 * Shared database naming: a tag prefix, a relative directory ending in a slash, and file names for
 * the history, collection, HTTP cache and play-event databases.
 */
package unnamed;

public final class DbConstants {
    public static final String DB_TAG_PREFIX = "db_tag_";
    public static final String DB_DIRECTORY = "database/";

    /** 浏览历史记录表 */
    public static final String HISTORY_DB_NAME = "hvi_history.db";

    /** 收藏表 */
    public static final String COLLECTION_DB_NAME = "hvi_collection.db";

    /** 网络请求缓存表 */
    public static final String HTTP_CACHE_DB_NAME = "hvi_http_cache.db";

    /** 播放上报表 */
    public static final String PLAY_EVENT_DB_NAME = "hvi_play_event.db";
}
