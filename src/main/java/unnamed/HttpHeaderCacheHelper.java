/*
 * Turns a JSON object of HTTP header values into a cache record for a URL, with lastModify and an
 * absolute expiry time, and stores it through HttpHeaderCacheManager. Callers share INSTANCE
 * through getInstance.
 */
package unnamed;

import com.huawei.hvi.ability.component.http.db.HttpHeaderCache;

import java.util.Map;

/**
 * HttpHeaderCacheHelper
 * LastModify & Expires 持久化
 */
public final class HttpHeaderCacheHelper {
    /**
     * Used when the expires value parses to 0.
     */
    public static final int DEFAULT_EXPIRES_SECONDS = 1800;

    public static final long MILLIS_PER_SECOND = 1000L;

    public static final String EXPIRES_KEY = "expires";

    public static final String LAST_MODIFY_KEY = "lastModify";

    public static final String TAG = "HttpHeaderCacheHelp";

    public static final String INSERT_OR_UPDATE_TAG = "insertOrUpdata";

    public static final HttpHeaderCacheHelper INSTANCE = new HttpHeaderCacheHelper();

    public static HttpHeaderCacheHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 保存Http头域中关键字段
     *
     * @param url url
     * @param headFieldValues headFieldValues
     */
    public void doSave(String url, String headFieldValues) {
        AppLog2.d(TAG, "doSave ---- begin");
        HttpHeaderCacheManager httpHeaderCacheManager = new HttpHeaderCacheManager();
        // An empty string, a null parse result or an empty map stores nothing.
        if (!StringUtils4.isEmpty(headFieldValues)) {
            Map headMap = GsonUtils.fromJson(headFieldValues, Map.class);
            if (headMap != null) {
                if (!headMap.isEmpty()) {
                    String expires = null;
                    String lastModify = null;
                    Boolean containsExpires = headMap.containsKey(EXPIRES_KEY);
                    if (containsExpires) {
                        String expiresValue = String.valueOf(headMap.get(EXPIRES_KEY));
                        int expiresSeconds = FloatUtils.parseInt(expiresValue, 0);
                        AppLog2.i(TAG, "repsonse expires " + expiresSeconds);
                        if (expiresSeconds == 0) {
                            expiresSeconds = DEFAULT_EXPIRES_SECONDS;
                        }
                        // Stores the current time plus the duration as a yyyyMMddHHmmss string, so
                        // expires 60 gives a time one minute ahead. The product is computed as a
                        // long because MILLIS_PER_SECOND is long.
                        expires = TimeUtils2.formatTimeByUS(System.currentTimeMillis() + expiresSeconds * MILLIS_PER_SECOND, "yyyyMMddHHmmss");
                    }

                    if (headMap.containsKey(LAST_MODIFY_KEY)) {
                        lastModify = String.valueOf(headMap.get(LAST_MODIFY_KEY));
                    }
                    // A map with neither key still stores a record for the url, with null
                    // lastModify and null expires.
                    HttpHeaderCache httpHeaderCache = new HttpHeaderCache(url, lastModify, expires);
                    httpHeaderCacheManager.insertOrUpdata(httpHeaderCache, INSERT_OR_UPDATE_TAG);
                    AppLog2.d(TAG, "doSave ---- over");
                }
            }
        }

    }
}
