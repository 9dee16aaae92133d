package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Percent-encodes a URL part in UTF-8 (RFC 3986, as UrlEncodedPair writes its name and value): a space is
 * "%20", "*" is encoded and "~" is left as it is, unlike form encoding.
 */
public final class PercentEncoder {
    private PercentEncoder() {
    }

    public static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
