package unnamed;

import java.util.Map;

/**
 * A small HTTP client of the event reporting: a GET or a POST of bytes with headers, answered with
 * the status code and the body bytes.
 */
public interface HttpClient3 {

    HttpResponse4 get(String url, Map<String, String> headers) throws Exception;

    HttpResponse4 post(String url, byte[] body, Map<String, String> headers) throws Exception;
}
