/*
 * Mutable holder pairing an HTTP status code with response headers and raw body bytes.
 */
package unnamed;

import java.util.Map;

public class HttpResponse5 {

    public int statusCode;
    public Map<String, String> headers;
    public byte[] body;

    public HttpResponse5(int statusCode, Map<String, String> headers, byte[] body) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.body = body;
    }
}
