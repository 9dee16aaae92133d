/*
 * Collects query parameters by name and appends them to http, https or hwvplayer URLs. Every
 * parameter goes into params, and those added with cache set also go into cacheParams. So
 * append(url) adds every parameter, while appendCacheUrl adds only the cached subset. Values are
 * URL-encoded with the builder's charset unless the pair is an EncodingConfig with encoding turned
 * off.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public final class UrlBuilder2 {
    /**
     * Initial StringBuilder capacity per parameter; it is only a size hint.
     */
    public static final int AVG_PARAM_LENGTH = 20;
    public final String charset;
    /**
     * Keyed by name, so a later pair with the same name replaces the earlier one. Output follows
     * HashMap order, not insertion order.
     */
    public final Map<String, KeyValuePair> params;
    public final Map<String, KeyValuePair> cacheParams;

    public UrlBuilder2(String charset) {
        this.charset = CharsetUtils.getFormatedCharsetName(charset);
        this.params = new HashMap<>();
        this.cacheParams = new HashMap<>();
    }

    private String buildCacheQuery() {
        if (cacheParams.isEmpty()) {
            return "";
        }
        StringBuilder query = new StringBuilder(cacheParams.size() * AVG_PARAM_LENGTH);
        for (KeyValuePair param : cacheParams.values()) {
            String key = param.getName().trim();
            String value = param.getValue().trim();
            // Plain pairs are always encoded; an EncodingConfig pair is encoded only when
            // isEncoding() returns true.
            if (!(param instanceof EncodingConfig) || ((EncodingConfig) param).isEncoding()) {
                value = encodeValue(value);
            }
            query.append(query.length() > 0 ? "&" : "");
            query.append(key).append('=').append(value);
        }
        return query.toString();
    }

    private String encodeValue(String value) {
        try {
            return URLEncoder.encode(value, charset);
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    private String getSeparator(String url) {
        if (url == null) {
            throw new IllegalArgumentException("Uneffect http url: null");
        }
        if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("hwvplayer://")) {
            throw new IllegalArgumentException("Uneffect http url : " + url);
        }
        String separator = "?";
        if (url.indexOf("?") > -1) {
            String lastChar = String.valueOf(url.charAt(url.length() - 1));
            separator = !"&".equals(lastChar) && !"?".equals(lastChar) ? "&" : "";
        }
        return separator;
    }

    private boolean isBlank(String s) {
        return s == null || "".equals(s.trim());
    }

    public UrlBuilder2 append(String key, String value) {
        return append(key, value, false);
    }

    public String appendCacheUrl(String url) {
        String separator = getSeparator(url);
        return url + separator + buildCacheQuery();
    }

    public boolean hasAppended() {
        return !params.isEmpty();
    }

    @Override
    public String toString() {
        if (params.isEmpty()) {
            return "";
        }
        StringBuilder query = new StringBuilder(params.size() * AVG_PARAM_LENGTH);
        for (KeyValuePair param : params.values()) {
            String key = param.getName().trim();
            String value = param.getValue().trim();
            if (!(param instanceof EncodingConfig) || ((EncodingConfig) param).isEncoding()) {
                value = encodeValue(value);
            }
            query.append(query.length() > 0 ? "&" : "");
            query.append(key).append('=').append(value);
        }
        return query.toString();
    }

    public UrlBuilder2 append(String key, String value, boolean cache) {
        // Pairs with a blank key or value are dropped; both parts are trimmed before storing.
        if (!isBlank(key) && !isBlank(value)) {
            KeyValuePair pair = new KeyValuePair(key.trim(), value.trim());
            params.put(pair.getName(), pair);
            if (cache) {
                cacheParams.put(pair.getName(), pair);
            }
        }
        return this;
    }

    public UrlBuilder2 append(KeyValuePair pair) {
        return append(pair, false);
    }

    public UrlBuilder2 append(KeyValuePair pair, boolean cache) {
        if (pair != null) {
            // Unlike the string form, the pair is stored as given, with no blank check; its name
            // and value are trimmed only when the query is built.
            params.put(pair.getName(), pair);
            if (cache) {
                cacheParams.put(pair.getName(), pair);
            }
        }
        return this;
    }

    public String append(String url) {
        String separator = getSeparator(url);
        return url + separator + toString();
    }
}
