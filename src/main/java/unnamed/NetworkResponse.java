package unnamed;

import java.util.Collections;
import java.util.Map;

/**
 * The raw answer of one request of the image/request queue: HTTP status, body bytes and response
 * headers (never null).
 */
public class NetworkResponse {
    public final int statusCode;
    public final byte[] data;
    public final Map<String, String> headers;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers == null ? Collections.<String, String>emptyMap() : headers;
    }
}
