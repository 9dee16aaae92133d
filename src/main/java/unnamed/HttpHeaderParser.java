package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Reads what the request queue needs from HTTP response headers: the body charset and the cache
 * data of a response.
 */
public final class HttpHeaderParser {

    /** The charset of a text body without a charset parameter (HTTP/1.1). */
    public static final String DEFAULT_CONTENT_CHARSET = "ISO-8859-1";

    private static final String RFC1123_FORMAT = "EEE, dd MMM yyyy HH:mm:ss zzz";

    private HttpHeaderParser() {
    }

    /** The charset named in Content-Type ("text/html; charset=utf-8" gives "utf-8"), else ISO-8859-1. */
    public static String parseCharset(Map<String, String> headers) {
        String contentType = header(headers, "Content-Type");
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                String[] pair = param.trim().split("=", 2);
                if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("charset")) {
                    return pair[1].trim();
                }
            }
        }
        return DEFAULT_CONTENT_CHARSET;
    }

    /**
     * The cache data of a response from Date, Cache-Control (no-cache / no-store: null; max-age),
     * Expires and ETag. Without max-age the lifetime is Expires minus Date.
     */
    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        long now = System.currentTimeMillis();
        Map<String, String> headers = response.headers;
        long serverDate = parseDate(header(headers, "Date"));
        long serverExpires = parseDate(header(headers, "Expires"));
        long maxAge = -1;
        String cacheControl = header(headers, "Cache-Control");
        if (cacheControl != null) {
            for (String token : cacheControl.split(",")) {
                token = token.trim();
                if (token.equals("no-cache") || token.equals("no-store")) {
                    return null;
                }
                if (token.startsWith("max-age=")) {
                    try {
                        maxAge = Long.parseLong(token.substring(8));
                    } catch (NumberFormatException e) {
                        maxAge = -1;
                    }
                }
            }
        }
        long expires = 0;
        if (maxAge >= 0) {
            expires = now + maxAge * 1000;
        } else if (serverDate > 0 && serverExpires >= serverDate) {
            expires = now + (serverExpires - serverDate);
        }
        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.etag = header(headers, "ETag");
        entry.serverDate = serverDate;
        entry.softTtl = expires;
        entry.ttl = expires;
        entry.responseHeaders = headers;
        return entry;
    }

    /** An RFC 1123 date in ms, 0 when missing or unreadable. */
    public static long parseDate(String date) {
        if (date == null) {
            return 0;
        }
        SimpleDateFormat format = new SimpleDateFormat(RFC1123_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return format.parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static String header(Map<String, String> headers, String name) {
        if (headers == null) {
            return null;
        }
        String value = headers.get(name);
        if (value == null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (name.equalsIgnoreCase(entry.getKey())) {
                    return entry.getValue();
                }
            }
        }
        return value;
    }
}
