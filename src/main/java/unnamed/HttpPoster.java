/*
 * Sends POST requests through HttpsChannelRequest with a signing-type header and device headers,
 * and can replay and store responses in a file cache. Every event from the base request passes
 * through the inner CacheHttpEventListener. That listener forwards the event to the caller's
 * listener first, then saves String data on event 5 or closes the cache on event 0 when caching is
 * on. onPost decides caching for each call: it keys the cache on the URL with some query
 * parameters removed, the sign type and the parameters. It replays any stored data as event 12,
 * and only then starts the real request.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

import com.huawei.Utils;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.tools.LOG;

import java.util.HashMap;
import java.util.Map;

/**
 * Http/Https POST 请求
 */

@Deprecated
public class HttpPoster extends HttpsChannelRequest {

    /**
     * Set by each onPost call and read by CacheHttpEventListener, so the caching state follows the
     * latest request rather than the instance.
     */
    public boolean cacheEnabled = false;
    /**
     * Null until the first cached onPost, then replaced by each later cached call.
     */
    public FileStore cache;
    public CacheHttpEventListener cacheListener;

    public HttpPoster(HttpEventListener2 listener) {
        super(listener);
        cacheListener = new CacheHttpEventListener();
        cacheListener.setOriginalHttpEvent(listener);
        // Registering the wrapper rather than listener is what lets the caching logic see every
        // event.
        setOnHttpsEventListener(cacheListener);

        // 1. 设置加密 或者 非加密。
        if (AesCipherUtil.iSSupportEncryptVerion2()) {
            // This header is only sent when AesCipherUtil reports support.
            setRequestProperty("X-SIGN-TYPE", "1");
        }

        // 2. 设置默认请求头 hwManufacturer、hwDeviceBrand、hwType
        setDefaultRequestProperties();
    }

    private void setDefaultRequestProperties() {
        String hwManufacturer = Build.MANUFACTURER;
        String hwDeviceBrand = Build.BRAND;
        String hwType = Utils.isFPhone() ? "1" : "0";
        Map<String, String> properties = new HashMap<>();
        properties.put("hwManufacturer", hwManufacturer);
        properties.put("hwDeviceBrand", hwDeviceBrand);
        properties.put("hwType", hwType);
        setRequestProperty(properties);
    }

    private String buildParamString(Map<String, String> paramList) {
        // A null or empty map gives "". Otherwise each key is joined straight to its value with no
        // separators, in the map's iteration order, e.g. {a=1, b=2} gives "a1b2".
        if (paramList == null || paramList.size() <= 0) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<String, String> entry : paramList.entrySet()) {
            stringBuilder.append(entry.getKey()).append(entry.getValue());
        }
        return stringBuilder.toString();

    }

    // 此方法用于获取 cache filename
    private String buildUrlWithoutSensitiveParams(String url) {
        StringBuilder buffer = new StringBuilder();
        try {
            // With no "?" indexOf returns -1 and substring(0, -1) throws, so the catch below
            // returns the URL unchanged.
            int index = url.indexOf("?");
            int length = url.length();
            buffer.append(url.substring(0, index)).append("?");
            if (index > 0) {
                String params = url.substring(index + 1, length);
                String[] query = params.split("&");
                for (String param : query) {
                    // The first four are bare prefixes, so any parameter whose name starts with
                    // those letters is dropped, while p1=, p3= and p21= match only those exact
                    // names. For example "h/a?x=1&p1=2&p10=3" keeps "h/a?x=1&p10=3&".
                    if (!param.startsWith("usr") && !param.startsWith("rgt")
                            && !param.startsWith("zysid") && !param.startsWith("zyeid")
                            && !param.startsWith("p1=") && !param.startsWith("p3=") &&
                            !param.startsWith("p21=")) {
                        buffer.append(param).append("&");
                    }
                }
            }

            // The account's URL parameters follow the filtered ones whenever no exception occurs.
            buffer.append(Account.getInstance().getUrlParam());
        } catch (Exception e) {
            // Any failure discards the partial key and falls back to the full URL.
            buffer.setLength(0);
            buffer.append(url);
        }
        return buffer.toString();
    }

    @Override
    public LogSink getPrimary() {
        // Routes the base request's log calls to the app's LOG.
        return new LogSink() {
            @Override
            public void E(String tag, String message) {
                LOG.E(tag, message);
            }

            @Override
            public void I(String tag, String message) {
                LOG.I(tag, message);
            }
        };
    }

    @Override
    public NetworkTypeProvider getSecondary() {
        return new NetworkTypeProvider() {
            @Override
            public int getNetWorkType() {
                // Network type is read from Device on every call.
                return Device.getNetType();
            }
        };
    }

    public void onPost(String urlString, HashMap<String, String> params, boolean enableCache, int signType) {
        this.cacheEnabled = enableCache;
        if (this.cacheEnabled) {
            // The file name combines the filtered URL, the sign type and the flattened parameters.
            // The same URL with different parameters or a different sign type therefore gets its
            // own entry.
            cache = new FileStoreImpl(buildUrlWithoutSensitiveParams(urlString) + signType + buildParamString(params));

            if (cache.exists()) {
                String data = cache.load();
                if (!TextUtils.isEmpty(data)) {
                    // Stored data reaches the caller as event 12 before the network request
                    // starts. Because 12 is neither 5 nor 0, it is not saved again or closed.
                    cacheListener.onHttpEvent(12, data);
                }
            }
        }
        super.onPost(urlString, params);
    }

    @Override
    public String resolveUrl(String urlString) {
        return UrlTransformer.transformUrl(urlString);
    }

    public class CacheHttpEventListener implements HttpEventListener2 {

        public HttpEventListener2 originalListener;

        @Override
        public void onHttpEvent(int eventType, Object param) {
            if (originalListener != null) {
                originalListener.onHttpEvent(eventType, param);

                // The caller sees each event before caching acts on it. Saving and closing happen
                // only while caching is on and a cache exists. With no original listener set,
                // nothing is forwarded or cached.
                if (cacheEnabled && eventType == 5 && cache != null && param instanceof String) {
                    cache.save((String) param);
                } else if (cacheEnabled && eventType == 0 && cache != null) {
                    cache.close();
                }
            }
        }

        public void setOriginalHttpEvent(HttpEventListener2 cacheEvent) {
            this.originalListener = cacheEvent;
        }
    }

}
