package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * One cached HTTP answer as DiskCache stores it: the body, its ETag, the server date, and until
 * when it may be used (softTtl: fresh; ttl: usable at all), read from the caching headers.
 */
public class CacheResponse {
    public byte[] data;
    public String etag;
    public long serverDate;
    public long ttl;
    public long softTtl;
    public Map<String, String> responseHeaders = Collections.emptyMap();

    /**
     * Builds the cache entry of an answer from its headers (Date, Cache-Control, Expires, ETag).
     *
     * @return the entry, or null when the server forbids caching (no-cache / no-store)
     */
    public static CacheResponse create(byte[] data, Map<String, String> headers) {
        long now = System.currentTimeMillis();
        if (headers == null) {
            headers = Collections.emptyMap();
        }
        long serverDate = parseDate(header(headers, "Date"));
        long softExpire = 0;
        long finalExpire = 0;
        String cacheControl = header(headers, "Cache-Control");
        if (cacheControl != null) {
            long maxAge = 0;
            long staleWhileRevalidate = 0;
            boolean mustRevalidate = false;
            for (String token : cacheControl.split(",")) {
                token = token.trim();
                if (token.equals("no-cache") || token.equals("no-store")) {
                    return null;
                } else if (token.startsWith("max-age=")) {
                    maxAge = parseSeconds(token.substring("max-age=".length()));
                } else if (token.startsWith("stale-while-revalidate=")) {
                    staleWhileRevalidate = parseSeconds(token.substring("stale-while-revalidate=".length()));
                } else if (token.equals("must-revalidate") || token.equals("proxy-revalidate")) {
                    mustRevalidate = true;
                }
            }
            softExpire = now + maxAge * 1000;
            finalExpire = mustRevalidate ? softExpire : softExpire + staleWhileRevalidate * 1000;
        } else {
            long expires = parseDate(header(headers, "Expires"));
            if (serverDate > 0 && expires >= serverDate) {
                softExpire = now + (expires - serverDate);
                finalExpire = softExpire;
            }
        }
        CacheResponse response = new CacheResponse();
        response.data = data;
        response.etag = header(headers, "ETag");
        response.serverDate = serverDate;
        response.softTtl = softExpire;
        response.ttl = finalExpire;
        response.responseHeaders = headers;
        return response;
    }

    private static String header(Map<String, String> headers, String name) {
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (name.equalsIgnoreCase(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    private static long parseSeconds(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** An HTTP date (RFC 1123) in milliseconds, 0 when absent or unreadable. */
    private static long parseDate(String value) {
        if (value == null) {
            return 0;
        }
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return format.parse(value).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
