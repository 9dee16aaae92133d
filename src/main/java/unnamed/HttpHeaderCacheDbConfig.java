/*
 * Holds the name of the HTTP header cache database in a shared instance. getDatabaseName falls
 * back to "hvi_http_cache.db" when the name is unset or empty, and logs which case applied on each
 * call.
 */
package unnamed;

import com.huawei.hvi.ability.component.log.Logger;

public final class HttpHeaderCacheDbConfig {
    private static final String DATABASE_NAME = "hvi_http_cache.db";
    public static final HttpHeaderCacheDbConfig INSTANCE = new HttpHeaderCacheDbConfig();
    private static final String TAG = "HttpHeaderCacheDbConfig";

    public String databaseName;

    public static HttpHeaderCacheDbConfig getInstance() {
        return INSTANCE;
    }

    public String getDatabaseName() {
        if (StringUtils.isEmpty(this.databaseName)) {
            Logger.i(TAG, "mDatabaseName == null");
            return DATABASE_NAME;
        }
        Logger.i(TAG, "mDatabaseName == " + this.databaseName);
        return this.databaseName;
    }

    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
    }
}
